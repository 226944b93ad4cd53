package com.gt.magicbox.utils;

import cn.quaviro.dfchatlib.util.SecretKey;

import java.util.Map;
import java.util.TreeMap;

/**
 * Request signing: the chat library's sign (SecretKey.getSign) over the sorted parameter map.
 */
public class GT_API_Utils {

    public static String getYiJIanSign(Map<String, Object> map) {
        return SecretKey.getSign(new TreeMap<>(map));
    }
}
