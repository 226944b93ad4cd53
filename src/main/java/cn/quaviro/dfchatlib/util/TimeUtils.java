package cn.quaviro.dfchatlib.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time texts of the chat library.
 */
public final class TimeUtils {
    private TimeUtils() {
    }

    /** Now as "yyyyMMddHHmmssSSS", the time part of uploaded files' names. */
    public static String ossUploadFormat() {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA).format(new Date());
    }
}
