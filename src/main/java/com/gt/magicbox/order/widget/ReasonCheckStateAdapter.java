/*
 * Shows reasons with a radio button on each row and tracks the chosen row. checkedPosition decides
 * the mark whenever a row is bound, while currentHolder lets a tap clear the previous row's mark
 * in place without redrawing the list. A row tap records the new position and holder, marks the
 * row, then passes the view, holder and position to the listener. updateCurrentHolder keeps
 * currentHolder in step with checkedPosition.
 */
package com.gt.magicbox.order.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gt.magicbox.R;
import com.gt.magicbox.bean.ReasonBean;

import java.util.List;

/**
 * A list of reasons of which one is chosen (a radio mark on the chosen row). maxChecked is how
 * many may be chosen at once; with 1 a new choice replaces the old one.
 */
public class ReasonCheckStateAdapter extends RecyclerView.Adapter<ReasonCheckStateAdapter.StateHolder> {
    private final Context context;
    private final List<ReasonBean> beans;
    private final int maxChecked;
    /**
     * -1 means nothing is chosen yet: no bound row matches it, so every mark starts cleared.
     */
    private int checkedPosition = -1;
    /**
     * The holder of the last tapped row, used to clear its mark in place; recycling can make it
     * show a different row.
     */
    private StateHolder currentHolder;
    private OnItemClickListener onItemClickListener;

    public ReasonCheckStateAdapter(Context context, List<ReasonBean> beans, int maxChecked) {
        this.context = context;
        this.beans = beans;
        this.maxChecked = maxChecked;
    }

    @Override
    public StateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StateHolder(LayoutInflater.from(context).inflate(R.layout.item_reason_check, parent, false));
    }

    @Override
    public void onBindViewHolder(final StateHolder holder, int position) {
        holder.reasonText.setText(beans.get(position).reason);
        // The check is set on every bind because holders are reused; without it a recycled holder
        // would keep the mark of the row it showed before.
        holder.reasonCheck.setChecked(position == checkedPosition);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                // With maxChecked 1, tapping row 3 after row 1 clears row 1's radio through its
                // holder and then marks row 3. With a larger maxChecked the earlier mark stays on
                // screen, though checkedPosition holds only the latest position.
                if (maxChecked <= 1 && currentHolder != null && currentHolder != holder) {
                    currentHolder.reasonCheck.setChecked(false);
                }
                checkedPosition = pos;
                currentHolder = holder;
                holder.reasonCheck.setChecked(true);
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClick(v, holder, pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return beans == null ? 0 : beans.size();
    }

    /**
     * Forgets a chosen row's holder that now shows another row (after scrolling), so the next
     * choice does not clear a row it no longer stands for.
     */
    public void updateCurrentHolder() {
        if (currentHolder != null && currentHolder.getAdapterPosition() != checkedPosition) {
            currentHolder = null;
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void OnItemClick(View v, StateHolder h, int pos);
    }

    public static class StateHolder extends RecyclerView.ViewHolder {
        final TextView reasonText;
        final RadioButton reasonCheck;

        public StateHolder(View itemView) {
            super(itemView);
            reasonText = itemView.findViewById(R.id.reasonText);
            reasonCheck = itemView.findViewById(R.id.reasonCheck);
        }
    }
}
