package cn.quaviro.dfchatlib.util;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * One background thread with a looper, for delayed work that must not hold up the main thread.
 */
public final class BackgroundThread extends HandlerThread {
    private static BackgroundThread instance;
    private static Handler handler;

    private BackgroundThread() {
        super("dfchat-background");
    }

    private static synchronized Handler handler() {
        if (instance == null) {
            instance = new BackgroundThread();
            instance.start();
            handler = new Handler(instance.getLooper());
        }
        return handler;
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        handler().postDelayed(runnable, delayMillis);
    }
}
