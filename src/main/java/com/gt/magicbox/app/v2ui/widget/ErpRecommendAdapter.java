/*
 * Shows up to three recommended ERP products from a WorkbenchIndexBean as rows with a logo, name,
 * description and a divider line. A tapped row's view, holder, position and product bean are sent
 * to an optional listener that is looked up at click time.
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

public class ErpRecommendAdapter extends RecyclerView.Adapter<ErpRecommendAdapter.StateHolder> {

    private Context context;
    /**
     * The list is stored as given, and getItemCount reads its size directly.
     */
    private List<WorkbenchIndexBean.ProductBusDataBean.ErpAboutsBean> erpAboutsBeanList;

    private ErpRecommendAdapter.OnItemClickListener onItemClickListener;

    public ErpRecommendAdapter(Context context, List<WorkbenchIndexBean.ProductBusDataBean.ErpAboutsBean> erpAboutsBeanList) {
        this.erpAboutsBeanList = erpAboutsBeanList;
        this.context = context;
    }

    @Override
    public StateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StateHolder(
                LayoutInflater.from(context).inflate(R.layout.item_layout_erp_recommend, parent, false));
    }


    @Override
    public void onBindViewHolder(final ErpRecommendAdapter.StateHolder holder, final int position) {
        if (erpAboutsBeanList != null && erpAboutsBeanList.size() > 0) {

            final WorkbenchIndexBean.ProductBusDataBean.ErpAboutsBean erpAboutsBean = erpAboutsBeanList.get(position);

            if (erpAboutsBean == null) {
                return;
            }

            // The logo is disk-cached in all forms and has no placeholder, so a recycled row can
            // show the old logo until the new one loads.
            Glide.with(context).load(erpAboutsBean.getErpLogo())
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(holder.icon);
            // Title and tip are set when non-empty and cleared otherwise.
            if (!TextUtils.isEmpty(erpAboutsBean.getErpName())){
                holder.title.setText(erpAboutsBean.getErpName());
            } else {
                holder.title.setText("");
            }
            if (!TextUtils.isEmpty(erpAboutsBean.getErpDescribe())){
                holder.tip.setText(erpAboutsBean.getErpDescribe());
            } else {
                holder.tip.setText("");
            }

            // The listener is checked inside the click, so a listener set after binding still
            // receives clicks.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.OnItemClick(view, holder, position, erpAboutsBean);
                    }
                }
            });

            // Index 2 is the last row that can appear under the three-row cap, so its divider is
            // hidden. With fewer items the last row keeps its divider.
            if (position == 2){
                holder.itemLine.setVisibility(View.GONE);
            } else {
                holder.itemLine.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public int getItemCount() {
        // The count is capped at three, so a list of 5 products shows only the first 3.
        if (erpAboutsBeanList.size() > 3){
            return 3;
        }
        return erpAboutsBeanList.size();
    }


    public void setOnItemClickListener(ErpRecommendAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {

        void OnItemClick(View view, ErpRecommendAdapter.StateHolder holder, int position, WorkbenchIndexBean.ProductBusDataBean.ErpAboutsBean erpAboutsBean);
    }

    public class StateHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.icon)
        ImageView icon;

        @BindView(R.id.title)
        TextView title;

        @BindView(R.id.tip)
        TextView tip;

        /**
         * Bound from the layout but not changed by the binding code.
         */
        @BindView(R.id.arrowIcon)
        ImageView arrowIcon;

        @BindView(R.id.itemLine)
        View itemLine;

        public StateHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

    }
}
