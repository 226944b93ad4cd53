package cn.quaviro.dfchatlib.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One shared pool for the background work of the chat library and the app.
 */
public final class ThreadUtil {
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    private ThreadUtil() {
    }

    public static ExecutorService getPool() {
        return POOL;
    }
}
