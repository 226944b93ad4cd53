/*
 * Builds a full-width choice sheet anchored to the bottom of the window, with one tappable text
 * row per item; the caller receives the shown dialog.
 */
package com.gt.magicbox.app.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gt.magicbox.R;

import me.leefeng.promptlibrary.PromptButton;

/**
 * Choice dialogs.
 */
public class DialogHelper {

    public interface onButtonClickListener {
        void onClick(PromptButton button);
    }

    /**
     * A sheet at the bottom of the screen with one row per item (the first item, "取消", at the
     * bottom, apart from the others); a tap closes it and hands the tapped button to the listener.
     */
    public static Dialog showBottomDialog(Activity activity, String[] items, final onButtonClickListener listener) {
        final Dialog dialog = new Dialog(activity, R.style.HttpRequestDialogStyle);
        LinearLayout sheet = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.dialog_bottom_sheet, null);
        // Rows start at index 1 and wrap to 0 last, e.g. {"取消","A","B"} gives A, B, then 取消 with
        // an extra top gap; an empty array adds no rows.
        for (int i = 1; i <= items.length; i++) {
            final String text = items[i % items.length];
            TextView row = (TextView) LayoutInflater.from(activity).inflate(R.layout.item_bottom_sheet, sheet, false);
            row.setText(text);
            if (i == items.length) {
                ((LinearLayout.LayoutParams) row.getLayoutParams()).topMargin = activity.getResources().getDimensionPixelSize(R.dimen.web_sheet_gap);
            }
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sheet closes before the listener runs, so the listener may open another
                    // dialog.
                    dialog.dismiss();
                    if (listener != null) {
                        // The button carries only the row's text, so listeners tell choices apart
                        // by text.
                        listener.onClick(new PromptButton(text));
                    }
                }
            });
            sheet.addView(row);
        }
        dialog.setContentView(sheet);
        Window window = dialog.getWindow();
        if (window != null) {
            // Gravity and width are set after setContentView, once the dialog's window holds the
            // sheet.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
        return dialog;
    }
}
