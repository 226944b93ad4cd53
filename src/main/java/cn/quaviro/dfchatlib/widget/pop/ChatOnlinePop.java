/*
 * A shared instance builds a new dropdown of the reception choices under the anchor on each
 * initPop, first closing any window still open. Tapping a choice closes the window and passes that
 * choice's status code to the listener set through setCheckBoxListener, which stays on the
 * singleton across calls.
 */
package cn.quaviro.dfchatlib.widget.pop;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The customer-service reception choices: receiving (status 1) or paused (status 0).
 */
public class ChatOnlinePop {
    private static final ChatOnlinePop INSTANCE = new ChatOnlinePop();
    /**
     * Parallel to STATUS: index 0 (接待中) maps to 1 and index 1 (暂停接待) maps to 0, so reordering one
     * array needs the same change in the other.
     */
    public static final String[] CHOICES = {"接待中", "暂停接待"};
    private static final int[] STATUS = {1, 0};

    private PopupWindow popupWindow;
    private OnCheckBoxItemClickListener listener;

    public interface OnCheckBoxItemClickListener {
        void onItemClick(int status);
    }

    public static ChatOnlinePop getInstance() {
        return INSTANCE;
    }

    public void initPop(Activity activity, View anchor) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < CHOICES.length; i++) {
            // Copied into a final local on each pass so every click handler keeps its own status
            // code.
            final int status = STATUS[i];
            TextView view = new TextView(activity);
            view.setText(CHOICES[i]);
            view.setPadding(40, 24, 40, 24);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    if (listener != null) {
                        listener.onItemClick(status);
                    }
                }
            });
            content.addView(view);
        }
        // Focusable, so the window takes input and a back press closes it.
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.showAsDropDown(anchor);
    }

    public void setCheckBoxListener(OnCheckBoxItemClickListener listener) {
        this.listener = listener;
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }
}
