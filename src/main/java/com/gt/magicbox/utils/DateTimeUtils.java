package com.gt.magicbox.utils;

import org.joda.time.LocalDate;

/**
 * Date checks on "yyyy-MM-dd" texts.
 */
public class DateTimeUtils {

    /**
     * True when the date is more than a month after today (so a plan ending then needs no
     * reminder yet); false for a nearer or past date and for text that is not a date.
     */
    public static boolean isDateMoreMonthBigger(String yyyyMMdd) {
        try {
            LocalDate date = LocalDate.parse(yyyyMMdd);
            return date.isAfter(LocalDate.now().plusMonths(1));
        } catch (RuntimeException e) {
            return false;
        }
    }
}
