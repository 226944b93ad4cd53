/*
 * A popup listing the business accounts it was given at construction. Each row works out whether
 * it is the current account at bind time, from the stored childBusId. Tapping the current row just
 * closes the popup. Tapping any other row calls the listener with that account's mobile, busId and
 * shopId and leaves the popup open, so closing it is left to the caller.
 */
package com.gt.magicbox.app.switchs.pop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gt.baselib.bean.BusAccountsBean;
import com.gt.magicbox.R;
import com.gt.magicbox.app.switchs.pop.impl.OnPopupSwitchAccountItemClickListener;
import com.gt.magicbox.utils.HawkUtils;
import com.lxj.xpopup.core.BasePopupView;

import java.util.List;

/**
 * The business accounts of the logged-in phone under the workbench header, each with its unread
 * chat count; the current one is marked. Choosing another hands it to the listener.
 */
public class PopupSwitchAccount extends BasePopupView {
    /**
     * Kept as given; a null list shows an empty popup, because getItemCount returns 0 for it.
     */
    private final List<BusAccountsBean> accounts;
    private final OnPopupSwitchAccountItemClickListener listener;

    public PopupSwitchAccount(Context context, List<BusAccountsBean> accounts, OnPopupSwitchAccountItemClickListener listener) {
        super(context);
        this.accounts = accounts;
        this.listener = listener;
    }

    @Override
    protected int getPopupLayoutId() {
        return R.layout.popup_switch_account;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        RecyclerView recyclerView = findViewById(R.id.switchAccountRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new AccountAdapter());
    }

    private class AccountAdapter extends RecyclerView.Adapter<AccountHolder> {

        @Override
        public AccountHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AccountHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_switch_account, parent, false));
        }

        @Override
        public void onBindViewHolder(AccountHolder holder, int position) {
            final BusAccountsBean account = accounts.get(position);
            // childBusId is read from storage on every bind, so a row's mark reflects the account
            // stored at the moment it was bound.
            Object current = HawkUtils.getHawkData("childBusId");
            // Both ids are compared as strings, so a stored value of another type still matches:
            // for example the String "12" against a busId of 12. A null on either side means the
            // row is not current.
            final boolean isCurrent = current != null && account.getBusId() != null
                    && String.valueOf(current).equals(String.valueOf(account.getBusId()));
            holder.accountName.setText(isCurrent ? account.getShopName() + "（当前）" : account.getShopName());
            // A total of zero or less leaves the unread badge text empty, rather than showing "0".
            holder.accountUnread.setText(account.getTotal() > 0 ? String.valueOf(account.getTotal()) : "");
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isCurrent is captured from this bind, so a tap acts on the state the row had
                    // when it was bound.
                    if (isCurrent) {
                        dismiss();
                        return;
                    }
                    if (listener != null) {
                        // Nothing on this path dismisses the popup, and the listener is skipped
                        // when it is null.
                        listener.onSwitchAccount(account.getMobile(), account.getBusId(), account.getShopId());
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return accounts == null ? 0 : accounts.size();
        }
    }

    private static class AccountHolder extends RecyclerView.ViewHolder {
        final TextView accountName;
        final TextView accountUnread;

        AccountHolder(View itemView) {
            super(itemView);
            accountName = itemView.findViewById(R.id.accountName);
            accountUnread = itemView.findViewById(R.id.accountUnread);
        }
    }
}
