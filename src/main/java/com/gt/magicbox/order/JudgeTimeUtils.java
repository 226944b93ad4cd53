package com.gt.magicbox.order;

import java.util.Calendar;

/**
 * Comparing times by calendar day.
 */
public class JudgeTimeUtils {

    /** True when both times (ms) fall on the same day of the same year, in local time. */
    public static boolean isSameDate(long first, long second) {
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(first);
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(second);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
