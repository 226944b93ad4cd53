/*
 * Builds random strings from 36 lowercase letters and digits using SecureRandom.
 */
package cn.quaviro.dfchatlib.util;

import java.security.SecureRandom;

/**
 * Random names for uploaded files.
 */
public final class RandomStringUtil {
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    private RandomStringUtil() {
    }

    /** length random lowercase letters and digits. */
    public static String getRandString(int length) {
        StringBuilder text = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // Each character is an index from 0 to 35 into CHARS. A length of 0 gives "", and a
            // negative length makes the StringBuilder constructor throw.
            text.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return text.toString();
    }
}
