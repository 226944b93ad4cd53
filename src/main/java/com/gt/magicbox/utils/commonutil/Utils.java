/*
 * init must run before any getContext call, or every helper that reaches the context throws.
 */
package com.gt.magicbox.utils.commonutil;

import android.annotation.SuppressLint;
import android.content.Context;

/**
 * Holds the application context for the common utilities.
 */
public final class Utils {
    @SuppressLint("StaticFieldLeak")
    private static Context context;

    private Utils() {
    }

    public static void init(Context context) {
        // Keeping only the application context stops the static field from holding an activity
        // alive.
        Utils.context = context.getApplicationContext();
    }

    public static Context getContext() {
        if (context != null) {
            return context;
        }
        throw new NullPointerException("u should init first");
    }
}
