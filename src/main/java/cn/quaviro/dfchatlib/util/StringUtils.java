package cn.quaviro.dfchatlib.util;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** The parts' texts joined without separator (null parts count as ""). */
    public static String getJoinString(Object... parts) {
        StringBuilder text = new StringBuilder();
        for (Object part : parts) {
            if (part != null) {
                text.append(part);
            }
        }
        return text.toString();
    }
}
