/*
 * Shows a list of CPKeyValueStringBean as rows of two TextViews, key and value, each painted with
 * the colour the bean carries. Rows are bound straight from the list passed in, so the caller's
 * list is the data; tapping a row hands the bean and its current position to the listener if one
 * has been set.
 */
package com.gt.magicbox.app.coupon.distribute.record;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gt.magicbox.R;
import com.gt.magicbox.bean.CPKeyValueStringBean;

import java.util.List;

/**
 * The key/value rows of one coupon record, in their colours; a tap reports the row.
 */
public class CouponKeyValueAdapter extends RecyclerView.Adapter<CouponKeyValueAdapter.Holder> {
    private final Context context;
    private final List<CPKeyValueStringBean> list;
    /**
     * May stay null; taps are then ignored.
     */
    private OnItemClickListener onItemClickListener;

    public CouponKeyValueAdapter(Context context, List<CPKeyValueStringBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_coupon_key_value, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final CPKeyValueStringBean bean = list.get(position);
        holder.key.setText(bean.getKey());
        // The bean's colour goes straight to setTextColor, so it must be a colour value, not a
        // resource id.
        holder.key.setTextColor(bean.getKeyColor());
        holder.value.setText(bean.getValue());
        holder.value.setTextColor(bean.getValueColor());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // getAdapterPosition is read at tap time, so the position follows later moves;
                    // it is -1 (NO_POSITION) while the adapter is mid-update.
                    onItemClickListener.OnItemClick(v, bean, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is ever bound from it.
        return list == null ? 0 : list.size();
    }

    public interface OnItemClickListener {
        void OnItemClick(View view, CPKeyValueStringBean itemBean, int position);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView key;
        final TextView value;

        Holder(View itemView) {
            super(itemView);
            key = (TextView) itemView.findViewById(R.id.keyText);
            value = (TextView) itemView.findViewById(R.id.valueText);
        }
    }
}
