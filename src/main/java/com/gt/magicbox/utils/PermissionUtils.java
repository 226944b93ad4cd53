/*
 * Checks, without asking the user, whether the permission is currently granted to the app; true
 * only for PERMISSION_GRANTED.
 */
package com.gt.magicbox.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class PermissionUtils {
    public static boolean checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
