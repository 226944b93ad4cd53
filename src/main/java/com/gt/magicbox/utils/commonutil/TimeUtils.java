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

    /** "yyyy-MM-dd HH:mm:ss" in the device's time zone. */
    public static String millis2String(long millis) {
        return millis2String(millis, new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.CHINA));
    }

    /** "2026-12-16" to "2026年12月16日"; other text as it is. */
    public static String dash2Chinese(String date) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d{4})-(\\d{1,2})-(\\d{1,2})").matcher(date == null ? "" : date);
        return m.matches() ? m.group(1) + "年" + m.group(2) + "月" + m.group(3) + "日" : date;
    }

    /** "2026年12月16日" to "2026-12-16"; other text as it is. */
    public static String chinese2dash(String date) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d{4})年(\\d{1,2})月(\\d{1,2})日").matcher(date == null ? "" : date);
        return m.matches() ? m.group(1) + "-" + m.group(2) + "-" + m.group(3) : date;
    }
}
