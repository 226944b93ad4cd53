/*
 * Shows a list of ReasonBean rows through BaseRecyclerAdapter, which inflates the layout from
 * getLayoutId and calls onBindViewHolder for each row. The edit and delete buttons of a row report
 * that row's bean and its current adapter position to listeners set beforehand. updateData swaps
 * in a whole new list and redraws it.
 */
package com.gt.magicbox.order.widget;

import android.content.Context;
import android.view.View;

import com.gt.magicbox.R;
import com.gt.magicbox.base.recyclerview.BaseRecyclerAdapter;
import com.gt.magicbox.base.recyclerview.BaseViewHolder;
import com.gt.magicbox.bean.ReasonBean;

import java.util.List;

/**
 * An editable list of reasons: each row has its text, an edit and a delete button; a tap on the
 * row picks it.
 */
public class EditReasonListAdapter extends BaseRecyclerAdapter<ReasonBean> {
    /**
     * Receives taps on a row's delete button with the row's bean and position; while it is null
     * those taps are ignored.
     */
    private OnItemClickListener deleteOnItemClickListener;
    private OnItemClickListener editOnItemClickListener;

    public EditReasonListAdapter(Context context, List<ReasonBean> listBean) {
        super(context, listBean);
    }

    public void setDeleteOnItemClickListener(OnItemClickListener listener) {
        this.deleteOnItemClickListener = listener;
    }

    public void setEditOnItemClickListener(OnItemClickListener listener) {
        this.editOnItemClickListener = listener;
    }

    public void updateData(List<ReasonBean> list) {
        // The caller's list reference is kept as is rather than copied, so later changes the
        // caller makes to that list show up on the next redraw.
        this.listBean = list;
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_edit_reason;
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final ReasonBean item, int position) {
        holder.setText(R.id.reasonText, item.reason);
        holder.findView(R.id.reasonEdit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens, not captured at bind time, so it
                // still names this row after inserts or removals. A negative value (RecyclerView's
                // NO_POSITION, while the row is being removed or not yet laid out) drops the tap.
                int pos = holder.getAdapterPosition();
                if (editOnItemClickListener != null && pos >= 0) {
                    editOnItemClickListener.onClick(v, item, pos);
                }
            }
        });
        holder.findView(R.id.reasonDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (deleteOnItemClickListener != null && pos >= 0) {
                    deleteOnItemClickListener.onClick(v, item, pos);
                }
            }
        });
    }
}
