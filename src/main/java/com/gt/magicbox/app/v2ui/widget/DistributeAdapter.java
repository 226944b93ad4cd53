/*
 * Shows the workbench's hot-app cards in a RecyclerView, one card per DistributeAdapterBean. Each
 * bind paints the card's rounded three-colour gradient and its title and tip texts with their
 * colours. It also wires a click handler that reports to whichever OnItemClickListener is set when
 * the tap happens.
 */
package com.gt.magicbox.app.v2ui.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gt.magicbox.R;
import com.gt.magicbox.bean.DistributeAdapterBean;

import java.util.List;

/**
 * The workbench's hot-app cards: a three-colour gradient card with the app's name and tip.
 */
public class DistributeAdapter extends RecyclerView.Adapter<DistributeAdapter.StateHolder> {
    private final Context context;
    /**
     * May be null, in which case getItemCount reports 0 and no item is ever bound.
     */
    private final List<DistributeAdapterBean> beans;
    private OnItemClickListener onItemClickListener;

    public DistributeAdapter(Context context, List<DistributeAdapterBean> beans) {
        this.context = context;
        this.beans = beans;
    }

    @Override
    public StateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets the RecyclerView add the inflated card itself while
        // still applying the parent's layout params.
        return new StateHolder(LayoutInflater.from(context).inflate(R.layout.item_distribute, parent, false));
    }

    @Override
    public void onBindViewHolder(final StateHolder holder, int position) {
        DistributeAdapterBean bean = beans.get(position);
        // The three colours run left to right: start, centre, end.
        GradientDrawable background = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{bean.getBgColor(), bean.getBgColorCenter(), bean.getBgColorEnd()});
        // Converts 8 dp to pixels; at a density of 2.0 this gives a 16 px corner radius.
        background.setCornerRadius(8 * context.getResources().getDisplayMetrics().density);
        holder.itemView.setBackground(background);
        holder.itemTitle.setText(bean.getTitleText());
        holder.itemTitle.setTextColor(bean.getTitleColor());
        holder.itemTip.setText(bean.getTipText());
        holder.itemTip.setTextColor(bean.getTipTextColor());
        // The listener field is read at click time, not at bind time, so a listener set after
        // binding still receives clicks.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // getAdapterPosition gives the holder's current position, so a card moved
                    // since binding still reports where it is now.
                    onItemClickListener.OnItemClick(v, holder, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return beans == null ? 0 : beans.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void OnItemClick(View view, StateHolder holder, int position);
    }

    /**
     * Non-static, so every holder keeps a reference to its adapter.
     */
    public class StateHolder extends RecyclerView.ViewHolder {
        TextView itemTitle;
        TextView itemTip;

        public StateHolder(View itemView) {
            super(itemView);
            itemTitle = itemView.findViewById(R.id.itemTitle);
            itemTip = itemView.findViewById(R.id.itemTip);
        }
    }
}
