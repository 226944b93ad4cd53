package com.zxy.tiny;

import android.app.Application;

/**
 * Stand-in for the Tiny image-compression library (not served): the app only initialises it.
 */
public class Tiny {
    private static final Tiny INSTANCE = new Tiny();
    private Application application;

    public static Tiny getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
    }
}
