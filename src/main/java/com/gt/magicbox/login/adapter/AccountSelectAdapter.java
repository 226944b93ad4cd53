/*
 * Shows a list of accounts in a RecyclerView, filling each row from one
 * MultiAccountBean.AccountsBean with its account text, its name and a round avatar loaded by
 * Glide. Rows are inflated from account_item, and StateHolder binds their views with ButterKnife.
 * On each bind the row gets a click handler that passes the tap, the holder, a position and the
 * row's bean to the listener set through setOnItemClickListener.
 */
package com.gt.magicbox.login.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.gt.magicbox.R;
import com.gt.magicbox.bean.MultiAccountBean;
import com.gt.magicbox.utils.GlideUtils;
import com.gt.magicbox.utils.commonutil.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择账户列表
 */
public class AccountSelectAdapter extends RecyclerView.Adapter<AccountSelectAdapter.StateHolder> {


    private Context context;
    private List<MultiAccountBean.AccountsBean> beans = new ArrayList<>();
    private int selectedPosition = -5;
    private OnItemClickListener onItemClickListener;

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show up
     * once the adapter is notified; a null list gives zero rows.
     */
    public AccountSelectAdapter(Context context, List<MultiAccountBean.AccountsBean> beans) {
        this.context = context;
        this.beans = beans;
    }

    @Override
    public StateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StateHolder(LayoutInflater.from(context).inflate(R.layout.account_item, parent, false));
    }


    @Override
    public void onBindViewHolder(StateHolder holder, final int position) {
        LogUtils.d("onBindViewHolder  position=" + position + "  selectedPosition=" + selectedPosition);
        if (beans == null) {
            return;
        }
        // An empty account or name leaves the row's current text unchanged.
        if (!TextUtils.isEmpty(beans.get(position).getAccount())) {
            holder.itemAccount.setText(beans.get(position).getAccount());
        }
        if (!TextUtils.isEmpty(beans.get(position).getName())) {
            holder.itemName.setText(beans.get(position).getName());
        }
        // The avatar is cropped to a circle, and the default logo shows until the image arrives;
        // the cache options come from GlideUtils.
        Glide.with(context).load(beans.get(position).getHeadUrl())
                .apply(GlideUtils.getInstance().getAllCacheOptions())
                .apply(RequestOptions.circleCropTransform())
                .apply(RequestOptions.placeholderOf(R.drawable.h5_default_logo))
                .into(holder.itemIcon);
        // Every bind installs a new listener in place of the old one, so a recycled row reports
        // the item it was last bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position passed on is the holder's current adapter position, while the
                    // bean comes from the position captured when this row was bound.
                    onItemClickListener.OnItemClick(v, holder, holder.getAdapterPosition(), beans.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return beans == null ? 0 : beans.size();
    }

    public class StateHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.itemIcon)
        ImageView itemIcon;
        @BindView(R.id.itemName)
        TextView itemName;
        @BindView(R.id.itemAccount)
        TextView itemAccount;
        @BindView(R.id.rightArrow)
        ImageView rightArrow;

        public StateHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Callback for row taps; it is called only while a listener is set.
     */
    public interface OnItemClickListener {
        void OnItemClick(View view, StateHolder holder, int position, MultiAccountBean.AccountsBean accountsBean);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
