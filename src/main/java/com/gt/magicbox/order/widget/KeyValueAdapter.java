/*
 * Binds key/value string pairs to a two-text row layout through BaseRecyclerAdapter; setData
 * replaces all rows and redraws the list.
 */
package com.gt.magicbox.order.widget;

import android.content.Context;

import com.gt.magicbox.R;
import com.gt.magicbox.base.recyclerview.BaseRecyclerAdapter;
import com.gt.magicbox.base.recyclerview.BaseViewHolder;
import com.gt.magicbox.bean.KeyValueStringBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The key/value rows of an order's detail.
 */
public class KeyValueAdapter extends BaseRecyclerAdapter<KeyValueStringBean> {

    public KeyValueAdapter(Context context, List<KeyValueStringBean> listBean) {
        super(context, listBean);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_message_key_value;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, KeyValueStringBean item, int position) {
        holder.setText(R.id.kvKey, item.getKey());
        holder.setText(R.id.kvValue, item.getValue());
    }

    public void setData(List<KeyValueStringBean> data) {
        // The incoming list is copied, so the caller can later change or clear its own list
        // without changing what is shown until setData runs again; a null list throws here.
        listBean = new ArrayList<>(data);
        notifyDataSetChanged();
    }
}
