package com.gt.magicbox.utils.commonutil;

/**
 * Text checks.
 */
public final class RegexUtils {
    private RegexUtils() {
    }

    /** True when the text is a number: digits with at most one decimal point, e.g. "12" or "3.5". */
    public static boolean isNumeric(String text) {
        return text != null && text.matches("\\d+(\\.\\d+)?");
    }
}
