package com.gt.magicbox.utils.commonutil;

import java.text.DateFormat;
import java.util.Date;

/**
 * Time formatting.
 */
public final class TimeUtils {
    private TimeUtils() {
    }

    public static String millis2String(long millis, DateFormat format) {
        return format.format(new Date(millis));
    }
}
