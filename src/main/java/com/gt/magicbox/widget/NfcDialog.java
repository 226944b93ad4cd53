package com.gt.magicbox.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The prompt shown while a member card is read: hold the card to the reader.
 */
public class NfcDialog extends Dialog {

    public NfcDialog(Context context, int themeResId) {
        super(context, themeResId);
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setPadding(60, 60, 60, 60);
        text.setText("请将会员卡贴近读卡区域");
        setContentView(text);
    }
}
