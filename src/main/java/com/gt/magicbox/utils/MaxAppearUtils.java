package com.gt.magicbox.utils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The most frequent of several readings.
 */
public class MaxAppearUtils {

    /** The string found most often in the array (the earliest of equals); null when there is none. */
    public static String getMaxAppearString(String[] strings) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        String max = null;
        for (String s : strings) {
            if (s != null) {
                counts.put(s, counts.containsKey(s) ? counts.get(s) + 1 : 1);
            }
        }
        for (Map.Entry<String, Integer> entry : counts.entrySet()) {
            if (max == null || entry.getValue() > counts.get(max)) {
                max = entry.getKey();
            }
        }
        return max;
    }
}
