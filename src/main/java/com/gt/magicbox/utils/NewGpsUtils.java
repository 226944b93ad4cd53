package com.gt.magicbox.utils;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.gt.magicbox.widget.PayTimeoutDialog;

/**
 * Asks the user to switch on location services.
 */
public class NewGpsUtils {

    /**
     * Shows the dialog: its left button closes it, its right button opens the system location
     * settings; msg replaces the dialog's message when given.
     */
    public static void showOpenGpsDialog(final PayTimeoutDialog dialog, final Activity activity, String msg) {
        if (activity == null || activity.isFinishing() || dialog == null) {
            return;
        }
        if (msg != null && msg.length() > 0) {
            dialog.getContent().setText(msg);
        }
        dialog.getLeftButton().setText("取消");
        dialog.getRightButton().setText("去设置");
        dialog.getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        });
        dialog.show();
    }
}
