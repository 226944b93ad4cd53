/*
 * Answers at once when every permission is already held, which an empty list also passes.
 * Otherwise the listener waits in a map under a nanoTime key until PermissionActivity takes it out
 * with the answer.
 */
package com.github.dfqin.grantor;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for grantor (com.github.dfqin:grantor, not served): asks for runtime permissions from
 * any context. Granted permissions are answered at once; otherwise a transparent
 * {@link PermissionActivity} asks the user and answers the listener.
 */
public class PermissionsUtil {
    static final String EXTRA_PERMISSIONS = "permission";
    static final String EXTRA_KEY = "key";
    private static final Map<String, PermissionListener> LISTENERS = new HashMap<>();

    private PermissionsUtil() {
    }

    public static boolean hasPermission(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermission(Context context, PermissionListener listener, String... permissions) {
        if (hasPermission(context, permissions)) {
            listener.permissionGranted(permissions);
            return;
        }
        String key = String.valueOf(System.nanoTime());
        synchronized (LISTENERS) {
            LISTENERS.put(key, listener);
        }
        Intent intent = new Intent(context, PermissionActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        intent.putExtra(EXTRA_KEY, key);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    static PermissionListener takeListener(String key) {
        synchronized (LISTENERS) {
            return LISTENERS.remove(key);
        }
    }
}
