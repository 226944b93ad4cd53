/*
 * Process-wide singleton holding the Application passed to init(). The field is null until init
 * runs, and a later init replaces it.
 */
package com.gt.baselib.app;

import android.app.Application;

/**
 * The base library's hold on the host application.
 */
public class BaseLibApp {
    private static final BaseLibApp INSTANCE = new BaseLibApp();

    private Application application;

    private BaseLibApp() {
    }

    public static BaseLibApp getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
    }
}
