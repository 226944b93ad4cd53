/*
 * Lists ERP choices in a RecyclerView, filling each item_erp_chose row from one ErpViewItem with a
 * name, a description and an icon. The icon can come from a Glide load of a logo string, from a
 * local drawable id, or from both. Two separate callbacks share the OnItemClickListener interface:
 * one handles taps on the whole row, the other taps on the start button or the area around it.
 * Each is set by its own setter and skipped while unset. setBeans swaps the whole list and redraws
 * every row.
 */
package com.gt.magicbox.login.erp_select;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.gt.magicbox.R;
import com.gt.magicbox.utils.commonutil.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class ErpSelectAdapter extends RecyclerView.Adapter<ErpSelectAdapter.StateHolder> {


    private Context context;
    private List<ErpViewItem> beans = new ArrayList<>();
    private int selectedPosition = -5;
    private OnItemClickListener onItemClickListener;
    /**
     * Receives taps from both startButtonArea and startButton, so a handler can tell them apart
     * only by the view it is given.
     */
    private OnItemClickListener onButtonClickListener;
    public void setOnButtonClickListener(OnItemClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }
    private StateHolder currentHolder;

    /**
     * Stores the caller's list directly; passing null yields an empty list.
     */
    public ErpSelectAdapter(Context context, List<ErpViewItem> beans) {
        this.context = context;
        this.beans = beans;
    }

    @Override
    public StateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StateHolder(LayoutInflater.from(context).inflate(R.layout.item_erp_chose, parent, false));
    }


    @Override
    public void onBindViewHolder(StateHolder holder, final int position) {
        LogUtils.d("onBindViewHolder  position=" + position + "  selectedPosition=" + selectedPosition);
        if (beans == null) {
            return;
        }
        // An empty name or description leaves the row's existing text in place.
        if (!TextUtils.isEmpty(beans.get(position).getName())) {
            holder.versionName.setText(beans.get(position).getName());
        }
        if (!TextUtils.isEmpty(beans.get(position).getDesc())) {
            holder.versionDesc.setText(beans.get(position).getDesc());
        }
        // The industry_standard drawable shows while the remote logo loads; an empty logo string
        // starts no load.
        if (!TextUtils.isEmpty(beans.get(position).getLogoRes())) {
            Glide.with(context).load(beans.get(position).getLogoRes())
                    .apply(RequestOptions.placeholderOf(R.drawable.industry_standard)).into(holder.erpIcon);
        }
        // A positive local drawable id is set straight on the icon after any Glide request has
        // been started; zero or less means there is no local icon.
        if (beans.get(position).getLogoLocalRes()>0){
            holder.erpIcon.setImageResource(beans.get(position).getLogoLocalRes());
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClick(v, holder, holder.getAdapterPosition());
                }
            }
        });
        // The button area and the button call the same listener with the same kind of arguments;
        // only the clicked view differs.
        holder.startButtonArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onButtonClickListener != null) {
                    onButtonClickListener.OnItemClick(v, holder, holder.getAdapterPosition());
                }
            }
        });
        holder.startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onButtonClickListener != null) {
                    onButtonClickListener.OnItemClick(v, holder, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return beans == null ? 0 : beans.size();
    }

    public class StateHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.erpIcon)
        ImageView erpIcon;
        @BindView(R.id.versionDesc)
        TextView versionDesc;
        @BindView(R.id.startButtonArea)
        RelativeLayout startButtonArea;
        @BindView(R.id.versionName)
        TextView versionName;
        @BindView(R.id.startButton)
        Button startButton;

        public StateHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface OnItemClickListener {
        /**
         * 新增和原来的点击事件
         *
         * @param view     点击对象
         * @param holder   holder
         */
        void OnItemClick(View view, StateHolder holder, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Replaces the list reference and calls notifyDataSetChanged, so every visible row is bound
     * again; null shows no rows.
     */
    public void setBeans(List<ErpViewItem> beans) {
        this.beans = beans;
        notifyDataSetChanged();
    }
}
