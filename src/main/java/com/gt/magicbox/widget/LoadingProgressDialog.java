package com.gt.magicbox.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.gt.magicbox.R;

/**
 * A modal spinner with a message.
 */
public class LoadingProgressDialog extends Dialog {

    public LoadingProgressDialog(Context context) {
        this(context, context.getString(R.string.loading));
    }

    public LoadingProgressDialog(Context context, String msg) {
        super(context, R.style.HttpRequestDialogStyle);
        setContentView(R.layout.dialog_loading_progress);
        setCancelable(false);
        ((TextView) findViewById(R.id.loadingMessage)).setText(msg);
    }

    /**
     * The progress-HUD form of the dismiss callback: runs the listener when this dialog goes.
     * This dialog is no SVProgressHUD, so the listener gets null for the HUD.
     */
    public void setOnDismissListener(final com.bigkoo.svprogresshud.listener.OnDismissListener listener) {
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(android.content.DialogInterface dialog) {
                listener.onDismiss(null);
            }
        });
    }
}
