package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lxj.xpopup.enums.PopupAnimation;

/**
 * Stand-in for XPopup (com.lxj.xpopup, not served): a popup drawn over the activity's window.
 * The first show inflates {@link #getPopupLayoutId()} into the popup and calls
 * {@link #onCreate()}; the popup sits below the builder's atView (or at the top of the screen),
 * dims the rest when hasShadowBg is set, and a tap outside it dismisses it.
 */
public abstract class BasePopupView extends FrameLayout {
    public PopupInfo popupInfo;
    private View contentView;
    private boolean created;
    private boolean showing;

    public BasePopupView(Context context) {
        super(context);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupInfo == null || popupInfo.isDismissOnTouchOutside) {
                    dismiss();
                }
            }
        });
    }

    /** The popup's own layout. */
    protected abstract int getPopupLayoutId();

    /** Called once, after the layout is inflated: look up the views here. */
    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    public BasePopupView show() {
        if (showing) {
            return this;
        }
        Activity activity = findActivity(getContext());
        if (activity == null) {
            throw new IllegalStateException("XPopup needs an Activity context");
        }
        if (popupInfo == null) {
            popupInfo = new PopupInfo();
        }
        if (contentView == null) {
            inflateContent();
        }
        if (!created) {
            created = true;
            onCreate();
        }
        setBackgroundColor(popupInfo.hasShadowBg ? Color.parseColor(popupInfo.shadowBgColor) : Color.TRANSPARENT);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        int top = popupInfo.offsetY;
        if (popupInfo.atView != null) {
            int[] location = new int[2];
            popupInfo.atView.getLocationInWindow(location);
            top += location[1] + popupInfo.atView.getHeight();
        }
        params.topMargin = top;
        if (popupInfo.maxHeight > 0) {
            contentView.measure(MeasureSpec.makeMeasureSpec(activity.getWindow().getDecorView().getWidth(), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            if (contentView.getMeasuredHeight() > popupInfo.maxHeight) {
                params.height = popupInfo.maxHeight;
            }
        }
        contentView.setLayoutParams(params);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(this, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (popupInfo.popupAnimation == PopupAnimation.TranslateAlphaFromTop) {
            contentView.setAlpha(0f);
            contentView.setTranslationY(-contentView.getMeasuredHeight());
            contentView.animate().alpha(1f).translationY(0f).setDuration(250).start();
        }
        showing = true;
        onShow();
        return this;
    }

    /** Inflates the popup's layout into it (a popup that looks up its views early calls it first). */
    protected void inflateContent() {
        contentView = LayoutInflater.from(getContext()).inflate(getPopupLayoutId(), this, false);
        contentView.setClickable(true);
        addView(contentView);
    }

    public boolean isShow() {
        return showing;
    }

    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        onDismiss();
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
