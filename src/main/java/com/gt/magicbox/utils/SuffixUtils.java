package com.gt.magicbox.utils;

/**
 * File name suffixes.
 */
public class SuffixUtils {

    /** The suffix of the path's file name with its dot (".jpg"), or "" when it has none. */
    public static String getSuffixByPath(String path) {
        if (path == null) {
            return "";
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot);
    }
}
