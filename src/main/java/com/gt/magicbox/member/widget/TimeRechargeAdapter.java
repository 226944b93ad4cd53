/*
 * Lists memberCardBean's recharge plans, one row each with its price and visit count, and keeps a
 * single selected index shared by all rows. A tap toggles that index, redraws every row so only
 * the selected one is marked, and then reports the tapped position to the listener.
 */
package com.gt.magicbox.member.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gt.magicbox.R;
import com.gt.magicbox.bean.MemberCardBean;
import com.gt.magicbox.utils.DoubleCalcUtils;

/**
 * The recharge plans of a visit-count card (pay ¥money, get count visits); a tap selects a plan,
 * a second tap on it clears the selection.
 */
public class TimeRechargeAdapter extends RecyclerView.Adapter<TimeRechargeAdapter.StateHolder> {
    private final Context context;
    private final MemberCardBean memberCardBean;
    private OnItemClickListener onItemClickListener;
    /**
     * Adapter position of the chosen plan, or -1 when none is chosen. Only a row tap changes it.
     */
    private int selected = -1;

    public TimeRechargeAdapter(Context context, MemberCardBean memberCardBean) {
        this.context = context;
        this.memberCardBean = memberCardBean;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /** Shows every row's selection state again. */
    public void updateCurrentHolder() {
        notifyDataSetChanged();
    }

    @Override
    public StateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_time_recharge, parent, false);
        return new StateHolder(view);
    }

    @Override
    public void onBindViewHolder(final StateHolder holder, int position) {
        // Rows exist only when recharges is non-null (see getItemCount), so this get is in range
        // for each bound position.
        MemberCardBean.Recharge recharge = memberCardBean.recharges.get(position);
        holder.money.setText("¥" + DoubleCalcUtils.getNoDotZeroDoubleString(recharge.money));
        holder.count.setText(recharge.count + "次");
        // The selected state is set on every bind because row views are recycled. Otherwise a
        // reused row could keep the mark of the plan it showed before.
        holder.itemView.setSelected(position == selected);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than bind time, since the row may have
                // moved since it was bound. A negative value means the holder is no longer in the
                // list, so the tap is ignored.
                int pos = holder.getAdapterPosition();
                if (pos < 0) {
                    return;
                }
                // A second tap on the chosen row clears it. With selected 2, tapping row 2 gives
                // -1, and tapping row 0 gives 0.
                selected = selected == pos ? -1 : pos;
                // A full redraw is used so that both the previously marked row and the new one
                // change state.
                notifyDataSetChanged();
                if (onItemClickListener != null) {
                    // The listener hears the position whether the tap selected or cleared it, and
                    // this adapter offers no getter for selected.
                    onItemClickListener.OnItemClick(v, holder, pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Zero rows when either the card or its plan list is null.
        return memberCardBean == null || memberCardBean.recharges == null ? 0 : memberCardBean.recharges.size();
    }

    public static class StateHolder extends RecyclerView.ViewHolder {
        final TextView money;
        final TextView count;

        public StateHolder(View itemView) {
            super(itemView);
            money = itemView.findViewById(R.id.rechargeMoney);
            count = itemView.findViewById(R.id.rechargeCount);
        }
    }

    public interface OnItemClickListener {
        void OnItemClick(View v, StateHolder stateHolder, int position);
    }
}
