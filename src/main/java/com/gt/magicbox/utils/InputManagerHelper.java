package com.gt.magicbox.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Keeps a text field visible above the soft keyboard: while the keyboard covers the bottom of the
 * window, the bound root scrolls up just far enough that the field (plus an offset) shows, and
 * scrolls back when the keyboard closes. A callback hears when the keyboard opens or closes.
 * <pre>
 * InputManagerHelper.attachToActivity(activity).setOnIMchangeCallBack(cb).bind(root, field).offset(16);
 * </pre>
 */
public class InputManagerHelper {
    private final Activity activity;
    private OnIMchangeCallBack onIMchangeCallBack;
    private ViewGroup root;
    private View lastVisibleView;
    private int offsetPx;
    private boolean keyboardVisible;

    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            onWindowLayout();
        }
    };

    private InputManagerHelper(Activity activity) {
        this.activity = activity;
    }

    public static InputManagerHelper attachToActivity(Activity activity) {
        return new InputManagerHelper(activity);
    }

    public InputManagerHelper setOnIMchangeCallBack(OnIMchangeCallBack onIMchangeCallBack) {
        this.onIMchangeCallBack = onIMchangeCallBack;
        return this;
    }

    /**
     * root is scrolled; lastVisibleView is the view whose bottom must stay above the keyboard.
     */
    public InputManagerHelper bind(ViewGroup root, View lastVisibleView) {
        this.root = root;
        this.lastVisibleView = lastVisibleView;
        if (activity != null) {
            activity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
        return this;
    }

    /**
     * Extra room below the field, in dp.
     */
    public InputManagerHelper offset(int dp) {
        if (activity != null) {
            offsetPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, activity.getResources().getDisplayMetrics());
        }
        return this;
    }

    private void onWindowLayout() {
        if (activity == null || activity.isFinishing() || root == null || lastVisibleView == null) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        Rect visible = new Rect();
        decor.getWindowVisibleDisplayFrame(visible);
        int windowHeight = decor.getRootView().getHeight();
        // A keyboard takes more than a quarter of the window; status and navigation bars less.
        boolean visibleNow = windowHeight > 0 && windowHeight - visible.bottom > windowHeight / 4;
        if (visibleNow != keyboardVisible) {
            keyboardVisible = visibleNow;
            if (onIMchangeCallBack != null) {
                onIMchangeCallBack.onChange(visibleNow);
            }
        }
        if (!visibleNow) {
            if (root.getScrollY() != 0) {
                root.scrollTo(0, 0);
            }
            return;
        }
        int[] location = new int[2];
        lastVisibleView.getLocationInWindow(location);
        // Where the field's bottom would be without the current scroll.
        int bottom = location[1] + root.getScrollY() + lastVisibleView.getHeight() + offsetPx;
        int scroll = Math.max(0, bottom - visible.bottom);
        if (root.getScrollY() != scroll) {
            root.scrollTo(0, scroll);
        }
    }

    public interface OnIMchangeCallBack {
        void onChange(boolean visible);
    }
}
