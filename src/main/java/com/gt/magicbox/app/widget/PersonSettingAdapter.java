/*
 * Inflates item_person_setting rows from ErpViewItem entries, showing name, description and a
 * local icon, and forwards taps with the row's label, holder and current position.
 */
package com.gt.magicbox.app.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gt.magicbox.R;
import com.gt.magicbox.login.erp_select.ErpViewItem;

import java.util.List;

/**
 * The "me" tab's list: an icon, a label and a description per row; a tap hands the label to the
 * listener.
 */
public class PersonSettingAdapter extends RecyclerView.Adapter<PersonSettingAdapter.StateHolder> {
    private final Context context;
    private final List<ErpViewItem> items;
    private OnItemClickListener onItemClickListener;

    public PersonSettingAdapter(Context context, List<ErpViewItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public StateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StateHolder(LayoutInflater.from(context).inflate(R.layout.item_person_setting, parent, false));
    }

    @Override
    public void onBindViewHolder(final StateHolder holder, int position) {
        final ErpViewItem item = items.get(position);
        holder.itemName.setText(item.getName());
        holder.itemDesc.setText(item.getDesc());
        // Zero or negative means no icon of its own, and the view is left as it is.
        if (item.getLogoLocalRes() > 0) {
            holder.itemIcon.setImageResource(item.getLogoLocalRes());
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The listener is read at tap time, so it can be set after binding;
                    // getAdapterPosition gives the row's current place and is -1
                    // (RecyclerView.NO_POSITION) if the row has just been removed.
                    onItemClickListener.OnItemClick(v, item.getName(), holder, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty rather than failing.
        return items == null ? 0 : items.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        /**
         * item is the row's label, the text the "me" tab dispatches on.
         */
        void OnItemClick(View view, String item, StateHolder holder, int position);
    }

    /**
     * Looks up the three views once per inflated row so binding does not search the layout again.
     */
    public static class StateHolder extends RecyclerView.ViewHolder {
        final ImageView itemIcon;
        final TextView itemName;
        final TextView itemDesc;

        public StateHolder(View itemView) {
            super(itemView);
            itemIcon = itemView.findViewById(R.id.itemIcon);
            itemName = itemView.findViewById(R.id.itemName);
            itemDesc = itemView.findViewById(R.id.itemDesc);
        }
    }
}
