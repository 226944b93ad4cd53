package com.gt.magicbox.widget.dialog;

import android.content.Context;

import com.gt.magicbox.widget.LoadingProgressDialog;

/**
 * The spinner shown while a receipt is being printed.
 */
public class PrintLoadingDialog extends LoadingProgressDialog {

    public PrintLoadingDialog(Context context) {
        super(context, "正在打印...");
    }
}
