/*
 * Gives the backend the device's ANDROID_ID and signs its requests. getSign joins a sorted map
 * into a query-like text and returns the text's MD5 as hex. The two methods share no state.
 */
package cn.quaviro.dfchatlib.util;

import android.annotation.SuppressLint;
import android.provider.Settings;

import cn.quaviro.dfchatlib.app.DfChatLibApp;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Device identity for the backend.
 */
public final class SecretKey {
    private SecretKey() {
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceUniqueID() {
        // Needs the library's app context to be set; a null context makes the getContentResolver
        // call throw.
        return Settings.Secure.getString(DfChatLibApp.getInstance().getAppContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /**
     * The backend's request sign: MD5 (lowercase hex) of the sorted "key=value" pairs joined by
     * "&amp;"; strings, numbers and booleans as they are, other values as JSON, nulls left out.
     */
    public static String getSign(TreeMap<String, Object> map) {
        StringBuilder text = new StringBuilder();
        // A TreeMap iterates keys in ascending order, so the text does not depend on insertion
        // order. For example, {b=2, a="x", c=null} gives "a=x&b=2".
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            Object value = entry.getValue();
            if (value == null) {
                continue;
            }
            // The separator goes only between kept pairs, so skipped null values leave no "&&".
            if (text.length() > 0) {
                text.append('&');
            }
            boolean plain = value instanceof String || value instanceof Number || value instanceof Boolean;
            text.append(entry.getKey()).append('=').append(plain ? String.valueOf(value) : new Gson().toJson(value));
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff reads the byte as unsigned, so -1 prints "ff", and %02x pads to two
                // digits. The 16 digest bytes therefore always give 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is one of the digests every Java platform must provide, so this branch is not
            // expected to run.
            throw new IllegalStateException(e);
        }
    }
}
