package com.gt.magicbox.utils.commonutil;

/**
 * String checks of the common utilities.
 */
public class StringUtils {

    /**
     * True for null and for text of length 0 (an empty Editable too).
     */
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /**
     * The second text when it has one, else the first: a real name before the account name.
     */
    public static String disPlaySecondStr(String first, String second) {
        return isEmpty(second) ? (first == null ? "" : first) : second;
    }
}
