package com.gt.baselib.utils;

import android.util.Log;

/**
 * Logging of the base library, under one tag.
 */
public class LogUtils {
    private static final String TAG = "baselib";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
