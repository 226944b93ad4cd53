/*
 * Static holder of the application context for the base library. getContext() returns null until
 * init() runs, and init stores the application context rather than the Application object.
 */
package com.gt.baselib.utils;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

/**
 * Holds the application context for the base library.
 */
public final class BaseUtils {
    @SuppressLint("StaticFieldLeak")
    private static Context context;

    private BaseUtils() {
    }

    public static void init(Application application) {
        context = application.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
