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
}
