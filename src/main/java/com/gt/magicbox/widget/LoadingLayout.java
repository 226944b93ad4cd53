/*
 * Swaps a list frame between its content and two full-size, centred gray texts. The state views
 * are made in the constructor and added after the inflated children. show() then sets every
 * child's visibility so that either all content children or exactly one state view is visible.
 */
package com.gt.magicbox.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gt.magicbox.R;

/**
 * A frame around a list: shows its own children (the content), or in their place an "empty" or
 * an "error" text.
 */
public class LoadingLayout extends FrameLayout {
    private TextView emptyView;
    private TextView errorView;

    public LoadingLayout(Context context) {
        this(context, null);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The state views are only created here. They are added once the children exist
        // (onFinishInflate) or on the first show call, so they come after the content and draw
        // above it.
        emptyView = stateView(context.getString(R.string.web_loading_empty));
        errorView = stateView(context.getString(R.string.web_loading_error));
    }

    private TextView stateView(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(getResources().getColor(R.color.text_gray));
        view.setVisibility(GONE);
        return view;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        attachStates();
    }

    private void attachStates() {
        addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void showContent() {
        show(null);
    }

    public void showEmpty() {
        show(emptyView);
    }

    public void showError() {
        show(errorView);
    }

    public void setErrorText(String text) {
        errorView.setText(text);
    }

    private void show(View state) {
        // A layout built in code never gets onFinishInflate, so the first show call attaches the
        // state views here.
        if (emptyView.getParent() == null) {
            attachStates();
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean stateChild = child == emptyView || child == errorView;
            // With state null, the content shows and both texts hide; otherwise only the given
            // view shows. For example, showEmpty over children [list, empty, error] gives GONE,
            // VISIBLE, GONE.
            child.setVisibility(state == null ? (stateChild ? GONE : VISIBLE) : (child == state ? VISIBLE : GONE));
        }
    }
}
