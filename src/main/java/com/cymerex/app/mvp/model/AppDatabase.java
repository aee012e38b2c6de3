package com.cymerex.app.mvp.model;

import com.raizlabs.android.dbflow.annotation.Database;

/**
 * The app's local DBFlow database (file AppDatabase.db), holding the RecordInfo table.
 */
@Database(name = AppDatabase.NAME, version = AppDatabase.VERSION)
public class AppDatabase {

    public static final String NAME = "AppDatabase";

    public static final int VERSION = 1;
}
