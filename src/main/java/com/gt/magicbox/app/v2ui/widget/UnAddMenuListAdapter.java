/*
 * Lists MenuEntity items as tiles with an icon and a title, and forwards a tapped tile's entity
 * and position to an optional listener. After each bind it records the icon's on-screen position
 * in a map keyed by adapter position, which other code can read or replace through
 * getCoordinateBeanMap and setCoordinateBeanMap. setBeans swaps the whole list and rebinds every
 * visible tile, which records the coordinates again.
 */
package com.gt.magicbox.app.v2ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.gt.magicbox.R;
import com.gt.magicbox.utils.commonutil.LogUtils;
import com.ywanhzy.demo.entity.CoordinateBean;
import com.ywanhzy.demo.entity.MenuEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.map.HashedMap;

public class UnAddMenuListAdapter extends RecyclerView.Adapter<UnAddMenuListAdapter.StateHolder> {

    private Context context;
    private List<MenuEntity> beans = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    /**
     * Keys are adapter positions, and rebinding a position overwrites its entry. The posted task
     * reads this field when it runs, so it writes into whichever map is set at that moment.
     */
    private Map<Integer, CoordinateBean> coordinateBeanMap = new HashedMap();

    public Map<Integer, CoordinateBean> getCoordinateBeanMap() {
        return coordinateBeanMap;
    }

    public void setCoordinateBeanMap(Map<Integer, CoordinateBean> coordinateBeanMap) {
        this.coordinateBeanMap = coordinateBeanMap;
    }

    private int selectedPosition = -5;
    private StateHolder currentHolder;

    public UnAddMenuListAdapter(Context context, List<MenuEntity> beans) {
        this.context = context;
        this.beans = beans;
    }

    public List<MenuEntity> getBeans() {
        return beans;
    }

    @Override
    public StateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StateHolder(
                LayoutInflater.from(context).inflate(R.layout.view_unadd_item, parent, false));
    }


    @Override
    public void onBindViewHolder(final StateHolder holder, final int position) {
        LogUtils.d("onBindViewHolder  position=" + position + "  selectedPosition=" + selectedPosition);
        if (null == beans) {
            return;
        }
        final MenuEntity bean = this.beans.get(position);
        // The delete image is hidden first, then shown below only when the entity has an icon.
        holder.deleteImg.setVisibility(View.GONE);
        holder.nameTv.setText(bean.getTitle());
        // With no icon the image is made INVISIBLE rather than GONE, so the tile keeps its layout
        // space but shows nothing, and the delete image stays hidden.
        if (bean != null && TextUtils.isEmpty(bean.getIco())) {
            holder.iconImg.setBackgroundColor(Color.WHITE);
            holder.deleteImg.setVisibility(View.GONE);
            holder.iconImg.setVisibility(View.INVISIBLE);
        } else {
            holder.deleteImg.setVisibility(View.VISIBLE);
            holder.iconImg.setVisibility(View.VISIBLE);
            // The launcher icon is shown while the image loads.
            Glide.with(context).load(bean.getIco()).apply(RequestOptions.placeholderOf(R.mipmap.ic_launcher)).into(holder.iconImg);
        }

        // Only tiles bound after a listener is set become clickable, because the check happens at
        // bind time.
        if (this.onItemClickListener != null) {
            holder.itemContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.OnItemClick(view, holder, bean, position);
                }
            });
        }
        // 记录图标在屏幕上的坐标
        final int[] decorViewLocationInScreen = new int[2];
        //获取location必须要放在post中来进行。否则直接拿到的location则是【0，0】
        holder.iconImg.post(new Runnable() {
            @Override
            public void run() {
                // Coordinates are absolute on the screen, so they match the tile's place when the
                // task ran and are refreshed only when the tile is bound again.
                holder.iconImg.getLocationOnScreen(decorViewLocationInScreen);
                Log.d("location", "position=" + position + " UnAddMenuListAdapter location x=" + decorViewLocationInScreen[0] + "  y=" + decorViewLocationInScreen[1]);
                // The position captured at bind time is the key, so the entry follows the adapter
                // position, not the entity.
                coordinateBeanMap.put(position, new CoordinateBean(decorViewLocationInScreen[0], decorViewLocationInScreen[1]));
            }
        });
    }

    @Override
    public int getItemCount() {
        return beans.size() == 0 ? 0 : beans.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setBeans(List<MenuEntity> beans) {
        this.beans = beans;
        // Every visible tile is rebound, which posts new coordinate readings for the new list.
        notifyDataSetChanged();
    }


    public interface OnItemClickListener {

        void OnItemClick(View view, StateHolder holder, MenuEntity potentialCustomerListBean, int position);

        void OnItemAddClick(View view, StateHolder holder, MenuEntity potentialCustomerListBean, int position);
    }

    public class StateHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.icon_img)
        public ImageView iconImg;
        @BindView(R.id.name_tv)
        TextView nameTv;
        @BindView(R.id.delete_img)
        ImageView deleteImg;
        @BindView(R.id.item_container)
        FrameLayout itemContainer;
        /**
         * Keeps the root view passed to the constructor.
         */
        View item;

        public StateHolder(View itemView) {
            super(itemView);
            this.item = itemView;
            ButterKnife.bind(this, itemView);
        }
    }
}
