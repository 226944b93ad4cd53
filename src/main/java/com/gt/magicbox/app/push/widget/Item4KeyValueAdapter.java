/*
 * Binds key and value text through the parent, then colours the value from the row's colour
 * string. It keeps its own context and a list typed as Template4 rows so that the colour is
 * reachable.
 */
package com.gt.magicbox.app.push.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.gt.magicbox.R;
import com.gt.magicbox.bean.Template4;

import java.util.List;

/**
 * The key/value rows of a list message card (type 4); a row may colour its value.
 */
public class Item4KeyValueAdapter extends Item3KeyValueAdapter {
    private final Context context;
    private final List<Template4.KeyValue> list;

    public Item4KeyValueAdapter(Context context, List<Template4.KeyValue> list) {
        super(context, list);
        this.context = context;
        this.list = list;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // The parent sets both texts first; only the colour is added here.
        super.onBindViewHolder(holder, position);
        Template4.KeyValue item = list.get(position);
        // Reset on every bind because holders are recycled; a row without a colour must not keep
        // the previous row's.
        int color = context.getResources().getColor(R.color.text_dark);
        if (!TextUtils.isEmpty(item.getColor())) {
            try {
                // Accepts forms such as "#FF0000"; any other text throws IllegalArgumentException
                // and leaves text_dark.
                color = Color.parseColor(item.getColor());
            } catch (IllegalArgumentException e) {
                // keeps the default colour
            }
        }
        holder.value.setTextColor(color);
    }
}
