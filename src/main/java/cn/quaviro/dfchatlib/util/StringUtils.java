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

    /** The UTF-8 text as Base64 (no line breaks). */
    public static String strToBase64(String text) {
        return android.util.Base64.encodeToString((text == null ? "" : text).getBytes(java.nio.charset.StandardCharsets.UTF_8),
                android.util.Base64.NO_WRAP);
    }

    /** The text of a message (Base64 of UTF-8, as strToBase64 makes it); other text as it is. */
    public static String base64ToStr(String message) {
        if (isEmpty(message)) {
            return "";
        }
        try {
            String text = new String(android.util.Base64.decode(message, android.util.Base64.NO_WRAP), java.nio.charset.StandardCharsets.UTF_8);
            return strToBase64(text).equals(message) ? text : message;
        } catch (IllegalArgumentException e) {
            return message;
        }
    }

    /** The name a contact is shown with: the remark name when set, else the nickname. */
    public static String disPlay(String nickName, String remarkName) {
        return isEmpty(remarkName) ? (nickName == null ? "" : nickName) : remarkName;
    }

    /** The extension of the path's file name, without the dot ("" when it has none). */
    public static String getFileType(String path) {
        if (isEmpty(path)) {
            return "";
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }
}
