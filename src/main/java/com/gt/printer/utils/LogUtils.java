/*
 * Thin wrappers over android.util.Log: e and i log under the fixed tag and d under the caller's
 * tag; a null message prints as "null".
 */
package com.gt.printer.utils;

import android.util.Log;

/**
 * Log lines of the printer module (tag "gtprinter").
 */
public class LogUtils {
    private static final String TAG = "gtprinter";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
