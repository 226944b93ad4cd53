/*
 * Each row inflates item_message_key_value, and its Holder keeps the key and value TextViews so a
 * bind does not search again. Binding writes the entry's key and value text. The adapter keeps the
 * caller's list itself, so changes to that list show only after the caller notifies the adapter.
 */
package com.gt.magicbox.app.push.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gt.magicbox.R;
import com.gt.magicbox.bean.Template3;

import java.util.List;

/**
 * The key/value rows of an amount message card (type 3).
 */
public class Item3KeyValueAdapter extends RecyclerView.Adapter<Item3KeyValueAdapter.Holder> {
    private final Context context;
    /**
     * The wildcard lets a subclass hand over a list of a KeyValue subtype, as Item4KeyValueAdapter
     * does with Template4 rows.
     */
    private final List<? extends Template3.KeyValue> list;

    public Item3KeyValueAdapter(Context context, List<? extends Template3.KeyValue> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_message_key_value, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Template3.KeyValue item = list.get(position);
        holder.key.setText(item.getKey());
        holder.value.setText(item.getValue());
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder, which does not check for null, is
        // never reached.
        return list == null ? 0 : list.size();
    }

    /**
     * Package-visible, so Item4KeyValueAdapter can reach key and value.
     */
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
