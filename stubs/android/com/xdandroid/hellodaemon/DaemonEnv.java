package com.xdandroid.hellodaemon;

import android.content.Context;

/**
 * Stand-in for the HelloDaemon keep-alive library (not served): remembers which work service to
 * keep running and how often it should be woken.
 */
public final class DaemonEnv {
    static Context sApp;
    static Class<? extends AbsWorkService> sServiceClass;
    static int sWakeUpInterval;

    private DaemonEnv() {
    }

    public static void initialize(Context app, Class<? extends AbsWorkService> serviceClass, Integer wakeUpInterval) {
        sApp = app.getApplicationContext();
        sServiceClass = serviceClass;
        if (wakeUpInterval != null) {
            sWakeUpInterval = wakeUpInterval;
        }
    }
}
