package com.gt.magicbox.app.push.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gt.magicbox.R;
import com.gt.magicbox.bean.Template4;

import java.util.List;

/**
 * The key/value rows of a list message card (type 4); a row may colour its value.
 */
public class Item4KeyValueAdapter extends RecyclerView.Adapter<Item4KeyValueAdapter.Holder> {
    private final Context context;
    private final List<Template4.KeyValue> list;

    public Item4KeyValueAdapter(Context context, List<Template4.KeyValue> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_message_key_value, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Template4.KeyValue item = list.get(position);
        holder.key.setText(item.getKey());
        holder.value.setText(item.getValue());
        int color = context.getResources().getColor(R.color.text_dark);
        if (!TextUtils.isEmpty(item.getColor())) {
            try {
                color = Color.parseColor(item.getColor());
            } catch (IllegalArgumentException e) {
                // keeps the default colour
            }
        }
        holder.value.setTextColor(color);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView key;
        final TextView value;

        Holder(View itemView) {
            super(itemView);
            key = itemView.findViewById(R.id.kvKey);
            value = itemView.findViewById(R.id.kvValue);
        }
    }
}
