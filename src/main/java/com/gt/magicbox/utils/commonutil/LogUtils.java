/*
 * Thin wrappers over android.util.Log: the one-argument forms log under the fixed tag magicbox,
 * and the two-argument forms log under the caller's tag.
 */
package com.gt.magicbox.utils.commonutil;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "magicbox";

    public static void d(String msg) {
        // String.valueOf passes a null message on as the text "null".
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(Throwable e) {
        // Passing e a second time makes Log write its stack trace after the message.
        Log.e(TAG, String.valueOf(e), e);
    }
}
