package com.gt.magicbox.utils;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Request signing: the MD5 of "key=value" pairs of the sorted parameter map joined by "&amp;".
 * Strings, numbers and booleans are written as they are, other values as JSON; a null value is
 * left out, as the request body leaves it out.
 */
public class GT_API_Utils {
    private static final Gson GSON = new Gson();

    public static String getYiJIanSign(Map<String, Object> map) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, Object> entry : new TreeMap<>(map).entrySet()) {
            Object value = entry.getValue();
            if (value == null) {
                continue;
            }
            if (text.length() > 0) {
                text.append('&');
            }
            boolean plain = value instanceof String || value instanceof Number || value instanceof Boolean;
            text.append(entry.getKey()).append('=').append(plain ? String.valueOf(value) : GSON.toJson(value));
        }
        return md5(text.toString());
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
