package com.lxj.xpopup.impl;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;

/**
 * Stand-in for XPopup (com.lxj.xpopup, not served): a popup that opens below its anchor view
 * (builder atView) with the rest of the screen shaded; subclasses give their layout by
 * {@link #getImplLayoutId()}.
 */
public abstract class PartShadowPopupView extends BasePopupView {

    public PartShadowPopupView(Context context) {
        super(context);
    }

    protected abstract int getImplLayoutId();

    @Override
    protected int getPopupLayoutId() {
        return getImplLayoutId();
    }
}
