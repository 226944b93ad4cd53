/*
 * Shows one ERP's menus as cells with a round icon and a name, and reports a tapped cell's
 * position to a listener. ErpItemAdapter creates one per row and maps that position back to a menu
 * in its own reference to the same list.
 */
package com.gt.magicbox.app.v2ui.widget;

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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.gt.magicbox.R;
import com.gt.magicbox.bean.WorkbenchIndexBean;

import java.util.List;

public class ErpMenuAdapter extends RecyclerView.Adapter<ErpMenuAdapter.StateHolder> {

    private Context context;
    /**
     * Kept as the reference the caller passed, with no copy, so the caller's list and this adapter
     * share entries.
     */
    private List<WorkbenchIndexBean.ErpDataBean.MenusListBean> erpData;


    private OnItemClickListener onItemClickListener;

    public ErpMenuAdapter(Context context, List<WorkbenchIndexBean.ErpDataBean.MenusListBean> erpData) {
        this.erpData = erpData;
        this.context = context;
    }

    @Override
    public StateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StateHolder(
                LayoutInflater.from(context).inflate(R.layout.app_erp_menu_item, parent, false));
    }


    @Override
    public void onBindViewHolder(final StateHolder holder, final int position) {
        if (erpData != null && erpData.size() > 0) {

            final WorkbenchIndexBean.ErpDataBean.MenusListBean menusListBean = erpData.get(position);

            if (menusListBean == null) {
                return;
            }

            if (!TextUtils.isEmpty(menusListBean.getMenuName())) {
                holder.itemName.setText(menusListBean.getMenuName());
            } else {
                // Clearing the name when it is empty stops a recycled cell from showing the
                // previous menu's text.
                holder.itemName.setText("");
            }

            // The icon is cached on disk in both source and transformed forms, shows icon_erp_menu
            // while loading and is cropped to a circle.
            Glide.with(context).load(menusListBean.getIconUrl())
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                    .apply(RequestOptions.placeholderOf(R.drawable.icon_erp_menu))
                    .apply(RequestOptions.circleCropTransform())
                    .into(holder.itemIcon);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is read at click time, so one set after binding still receives
                    // clicks.
                    if (onItemClickListener != null) {
                        onItemClickListener.OnItemClick(view, holder, position);
                    }
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        if (erpData != null && erpData.size() > 0) {
            return erpData.size();
        }
        return 0;
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {

        void OnItemClick(View view, ErpMenuAdapter.StateHolder holder, int position);
    }

    public class StateHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.itemIcon)
        ImageView itemIcon;

        @BindView(R.id.itemName)
        TextView itemName;

        /**
         * This field hides ViewHolder's own itemView and is given the same root view, so clicks on
         * the whole cell are caught.
         */
        View itemView;

        public StateHolder(View v) {
            super(v);
            itemView = v;
            ButterKnife.bind(this, v);
        }

    }
}
