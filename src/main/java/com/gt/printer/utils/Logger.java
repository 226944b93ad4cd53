package com.gt.printer.utils;

import android.text.TextUtils;
import android.util.Log;

/**
 * The print jobs' progress log (tag "gtprinter" unless one is given).
 */
public class Logger {
    public static void log(String tag, String msg) {
        Log.i(TextUtils.isEmpty(tag) ? "gtprinter" : tag, String.valueOf(msg));
    }
}
