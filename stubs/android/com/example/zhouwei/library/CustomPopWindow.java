// Stand-in for the CustomPopWindow library (com.example.zhouwei.library, not served): a builder
// of an Android PopupWindow holding a view, of a given size, shown below an anchor.
package com.example.zhouwei.library;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

public class CustomPopWindow {
    private final PopupWindow window;

    private CustomPopWindow(PopupWindowBuilder builder) {
        window = new PopupWindow(builder.view, builder.width, builder.height, true);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setOutsideTouchable(true);
        window.setOnDismissListener(builder.onDismissListener);
    }

    public CustomPopWindow showAsDropDown(View anchor, int xOff, int yOff) {
        window.showAsDropDown(anchor, xOff, yOff);
        return this;
    }

    public void dissmiss() {
        window.dismiss();
    }

    public static class PopupWindowBuilder {
        private View view;
        private int width;
        private int height;
        private PopupWindow.OnDismissListener onDismissListener;

        public PopupWindowBuilder(Context context) {
        }

        public PopupWindowBuilder setView(View view) {
            this.view = view;
            return this;
        }

        public PopupWindowBuilder size(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /** Whether the rest of the window darkens while the popup shows (it does not here). */
        public PopupWindowBuilder enableBackgroundDark(boolean dark) {
            return this;
        }

        public PopupWindowBuilder setOnDissmissListener(PopupWindow.OnDismissListener listener) {
            this.onDismissListener = listener;
            return this;
        }

        public CustomPopWindow create() {
            return new CustomPopWindow(this);
        }
    }
}
