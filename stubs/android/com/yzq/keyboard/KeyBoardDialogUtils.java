package com.yzq.keyboard;

import android.app.Activity;
import android.app.Dialog;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;

/**
 * Stand-in for the yzq number keyboard (com.yzq.keyboard, not served): a keypad dialog at the
 * bottom of the screen that types digits and a dot into the EditText it is shown for, deletes
 * the last character, and closes on 确定; a listener hears of 确定 and 删除.
 */
public class KeyBoardDialogUtils implements View.OnClickListener {
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", ".", "0", "删除", "确定"};
    private final Activity activity;
    private Dialog dialog;
    private EditText editText;
    private KhKeyboardView.OnActionListener listener;

    public KeyBoardDialogUtils(Activity activity) {
        this.activity = activity;
    }

    public void setOnActionListener(KhKeyboardView.OnActionListener listener) {
        this.listener = listener;
    }

    /** Shows the keypad for editText (its input filters still apply). */
    public void show(EditText editText) {
        this.editText = editText;
        editText.setShowSoftInputOnFocus(false);
        editText.requestFocus();
        if (dialog == null) {
            dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            GridLayout grid = new GridLayout(activity);
            grid.setColumnCount(3);
            for (String key : KEYS) {
                Button button = new Button(activity);
                button.setText(key);
                button.setTag(key);
                button.setOnClickListener(this);
                grid.addView(button);
            }
            dialog.setContentView(grid);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        String key = (String) v.getTag();
        if (editText == null) {
            return;
        }
        Editable text = editText.getText();
        if ("确定".equals(key)) {
            dismiss();
            if (listener != null) {
                listener.onComplete();
            }
        } else if ("删除".equals(key)) {
            if (text.length() > 0) {
                text.delete(text.length() - 1, text.length());
            }
            if (listener != null) {
                listener.onBackspace();
            }
        } else {
            text.append(key);
        }
    }
}
