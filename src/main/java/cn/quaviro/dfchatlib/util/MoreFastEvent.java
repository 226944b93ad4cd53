package cn.quaviro.dfchatlib.util;

import android.os.SystemClock;

/**
 * Guards against repeated events: isDoubleClick(ms) is true when the previous event came less
 * than ms ago (the event is then dropped and does not restart the interval).
 */
public class MoreFastEvent {
    private static long lastEventTime = -1;

    public static synchronized boolean isDoubleClick(long intervalMs) {
        long now = SystemClock.uptimeMillis();
        if (lastEventTime >= 0 && now - lastEventTime < intervalMs) {
            return true;
        }
        lastEventTime = now;
        return false;
    }
}
