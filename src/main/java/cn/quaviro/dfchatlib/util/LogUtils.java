/*
 * Sends the chat library's log lines to Android's Log, all under the one "dfchat" tag.
 */
package cn.quaviro.dfchatlib.util;

import android.util.Log;

public final class LogUtils {
    private static final String TAG = "dfchat";

    private LogUtils() {
    }

    public static void d(String msg) {
        // String.valueOf turns a null message into the text "null", so Log never gets null text.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void w(Throwable e) {
        Log.w(TAG, e);
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(Throwable e) {
        // The message is the throwable's toString, and the stack trace follows it.
        Log.e(TAG, String.valueOf(e), e);
    }

    /** Logs the object as JSON under the tag. */
    public static void json(String tag, Object object) {
        // The tag argument is only a prefix inside the text; the line itself is still logged under
        // TAG.
        Log.d(TAG, tag + " " + com.alibaba.fastjson.JSON.toJSONString(object));
    }
}
