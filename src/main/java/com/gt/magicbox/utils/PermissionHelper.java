/*
 * Asks for a single permission through the grantor library's PermissionsUtil. On grant it calls
 * the listener's onGrantDo, and on denial it calls onDenied. With a null listener the request is
 * still made, but neither outcome calls anything.
 */
package com.gt.magicbox.utils;

import android.app.Activity;

import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;

/**
 * Runs an action once a runtime permission is granted, asking the user first when needed.
 */
public class PermissionHelper {

    public interface OnPermissionGrantedListener {
        void onGrantDo();

        void onDenied();
    }

    public static void checkPermissionAndInit(Activity activity, String permission, final OnPermissionGrantedListener listener) {
        PermissionsUtil.requestPermission(activity, new PermissionListener() {
            @Override
            public void permissionGranted(String[] permissions) {
                if (listener != null) {
                    listener.onGrantDo();
                }
            }

            @Override
            public void permissionDenied(String[] permissions) {
                if (listener != null) {
                    listener.onDenied();
                }
            }
        }, permission);
    }
}
