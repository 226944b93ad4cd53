/*
 * findView looks up each child by id once and keeps it in a SparseArray, so setText and
 * setVisible, which return the holder for chaining, search the row's view tree only on first use
 * of an id.
 */
package com.gt.magicbox.base.recyclerview;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder that finds each view of the row once.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * An id with no view caches null, and null reads as not cached, so such an id is searched
     * again on every call.
     */
    public View findView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }

    public BaseViewHolder setText(int viewId, CharSequence text) {
        ((TextView) findView(viewId)).setText(text);
        return this;
    }

    public BaseViewHolder setVisible(int viewId, boolean visible) {
        // false uses GONE, so the hidden view also gives up its space in the layout.
        findView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }
}
