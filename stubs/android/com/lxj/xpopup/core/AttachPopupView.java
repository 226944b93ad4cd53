package com.lxj.xpopup.core;

import android.content.Context;

/**
 * Stand-in for XPopup (com.lxj.xpopup, not served): a popup attached below its anchor view
 * (builder atView). Its layout ({@link #getImplLayoutId()}) is inflated as it is constructed,
 * so a subclass may look up its views in its own constructor.
 */
public abstract class AttachPopupView extends BasePopupView {

    public AttachPopupView(Context context) {
        super(context);
        inflateContent();
    }

    protected abstract int getImplLayoutId();

    @Override
    protected int getPopupLayoutId() {
        return getImplLayoutId();
    }
}
