/*
 * Binds key, value and an icon taken by position from a parallel list into item_logo_key_value
 * rows.
 */
package com.gt.magicbox.app.widget;

import android.content.Context;
import android.widget.ImageView;

import com.gt.magicbox.R;
import com.gt.magicbox.base.recyclerview.BaseRecyclerAdapter;
import com.gt.magicbox.base.recyclerview.BaseViewHolder;
import com.gt.magicbox.bean.KeyValueStringBean;

import java.util.List;

/**
 * Key/value rows, each with the icon of the same position (none when the icon list is shorter).
 */
public class LogoKeyValueAdapter extends BaseRecyclerAdapter<KeyValueStringBean> {
    private final List<Integer> icons;

    public LogoKeyValueAdapter(Context context, List<KeyValueStringBean> listBean, List<Integer> icons) {
        super(context, listBean);
        this.icons = icons;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_logo_key_value;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, KeyValueStringBean item, int position) {
        holder.setText(R.id.logoKey, item.getKey());
        holder.setText(R.id.logoValue, item.getValue());
        ImageView logo = (ImageView) holder.findView(R.id.logo);
        // The icon list is matched by position, not by item; a null or shorter list leaves later
        // rows without an icon.
        if (icons != null && position < icons.size()) {
            logo.setImageResource(icons.get(position));
        } else {
            // Recycled rows would otherwise keep the icon of the row they showed before.
            logo.setImageDrawable(null);
        }
    }
}
