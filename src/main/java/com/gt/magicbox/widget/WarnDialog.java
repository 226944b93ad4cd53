package com.gt.magicbox.widget;

import android.app.Dialog;
import android.content.Context;

/**
 * A warning dialog (a plain dialog of the app's dialog style).
 */
public class WarnDialog extends Dialog {

    public WarnDialog(Context context) {
        super(context, com.gt.magicbox.R.style.HttpRequestDialogStyle);
    }
}
