/*
 * Keeps at most one loading dialog for the whole process in a static field, replacing any earlier
 * one before showing another.
 */
package com.gt.magicbox.app.video.view;

import android.app.Activity;

import com.gt.magicbox.widget.LoadingProgressDialog;

/**
 * The one progress dialog shown while media is processed or uploaded.
 */
public class NormalProgressDialog {
    /**
     * Shared by every caller; the synchronized methods guard it.
     */
    private static LoadingProgressDialog dialog;

    public static synchronized void showLoading(Activity activity, String message) {
        // Dismisses any previous dialog first, so a second showLoading replaces the first instead
        // of stacking on it.
        stopLoading();
        // Skips showing a window for an activity that is already finishing.
        if (activity.isFinishing()) {
            return;
        }
        dialog = new LoadingProgressDialog(activity, message);
        dialog.show();
    }

    public static synchronized void stopLoading() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }
}
