/*
 * Stores the application's context in a static field; init sets it from the given Application, and
 * no instance can be made.
 */
package com.gt.lookstore.utils;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

/**
 * Holds the application context for the look-store module.
 */
public final class Utils {
    @SuppressLint("StaticFieldLeak")
    private static Context context;

    private Utils() {
    }

    public static void init(Application application) {
        context = application.getApplicationContext();
    }
}
