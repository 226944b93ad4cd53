/*
 * Asks once for the permissions named in its intent and answers the listener stored under the
 * intent's key. An empty result, as from a cancelled request, counts as denied.
 */
package com.github.dfqin.grantor;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Stand-in for grantor (com.github.dfqin:grantor, not served): the transparent screen that asks
 * for the permissions and hands the answer to the waiting listener.
 */
public class PermissionActivity extends Activity {
    private static final int REQUEST_CODE = 64;
    private String key;
    private String[] permissions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        key = getIntent().getStringExtra(PermissionsUtil.EXTRA_KEY);
        permissions = getIntent().getStringArrayExtra(PermissionsUtil.EXTRA_PERMISSIONS);
        if (permissions == null || permissions.length == 0) {
            finish();
            return;
        }
        requestPermissions(permissions, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] asked, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, asked, grantResults);
        if (requestCode != REQUEST_CODE) {
            return;
        }
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        PermissionListener listener = PermissionsUtil.takeListener(key);
        if (listener != null) {
            if (granted) {
                listener.permissionGranted(permissions);
            } else {
                listener.permissionDenied(permissions);
            }
        }
        finish();
    }
}
