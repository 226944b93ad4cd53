package com.gt.magicbox.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A full-width popup from the bottom of an activity, with the given layout as its content.
 */
public class PopupWindows extends PopupWindow {
    private final Activity activity;

    public PopupWindows(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * Inflates the layout as the popup's content and returns it for the caller to fill.
     */
    public View initPopupWindow(int layoutRes) {
        View view = LayoutInflater.from(activity).inflate(layoutRes, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return view;
    }

    /** Like initPopupWindow(layoutRes), the popup heightPx pixels high. */
    public View initPopupWindow(int layoutRes, int heightPx) {
        View view = initPopupWindow(layoutRes);
        setHeight(heightPx);
        return view;
    }

    /** Called when the popup closes. */
    public interface OnDimissListener {
        void onDismiss();
    }

    public void setOnDimissListener(final OnDimissListener listener) {
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
    }
}
