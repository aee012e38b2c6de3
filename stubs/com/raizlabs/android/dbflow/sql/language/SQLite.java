package com.raizlabs.android.dbflow.sql.language;

/**
 * Stand-in for DBFlow's SQLite: where queries start.
 */
public final class SQLite {

    private SQLite() {
    }

    /**
     * SELECT * (whole rows, loaded into models).
     */
    public static Select select() {
        return new Select(false);
    }

    /**
     * SELECT COUNT(*).
     */
    public static Select selectCountOf() {
        return new Select(true);
    }
}
