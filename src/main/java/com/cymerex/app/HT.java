package com.cymerex.app;

import android.app.Application;

/**
 * App-wide holder of the Application. HTApplication binds itself here at the start of onCreate,
 * and every other class reaches the application context through HT.get().getApplication().
 */
public class HT {

    private static final HT INSTANCE = new HT();

    private Application application;

    private HT() {
    }

    public static HT get() {
        return INSTANCE;
    }

    public void bindApplication(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }
}
