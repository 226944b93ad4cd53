/*
 * A RecyclerView adapter over four parallel arrays that are all indexed by position, with the item
 * count taken from titles alone. Each bind sets the text and icon and resizes the icon from
 * dimension resources. The click listener reports the holder's current adapter position.
 */
package com.gt.magicbox.app.v2ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gt.magicbox.R;

/**
 * The workbench's common tiles: tile i shows titles[i] under the drawable drawableIds[i], sized
 * by the dimen resources widthDimenIds[i] x heightDimenIds[i].
 */
public class CommonFunctionV2Adapter extends RecyclerView.Adapter<CommonFunctionV2Adapter.StateHolder> {
    private final Context context;
    private final String[] titles;
    /**
     * drawableIds, widthDimenIds and heightDimenIds must be at least as long as titles and hold no
     * nulls, since each is indexed and unboxed at every position.
     */
    private final Integer[] drawableIds;
    private final Integer[] widthDimenIds;
    private final Integer[] heightDimenIds;
    private OnItemClickListener onItemClickListener;

    public CommonFunctionV2Adapter(Context context, String[] titles, Integer[] drawableIds, Integer[] widthDimenIds, Integer[] heightDimenIds) {
        this.context = context;
        this.titles = titles;
        this.drawableIds = drawableIds;
        this.widthDimenIds = widthDimenIds;
        this.heightDimenIds = heightDimenIds;
    }

    @Override
    public StateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StateHolder(LayoutInflater.from(context).inflate(R.layout.item_common_function_v2, parent, false));
    }

    @Override
    public void onBindViewHolder(final StateHolder holder, int position) {
        holder.itemName.setText(titles[position]);
        holder.itemIcon.setImageResource(drawableIds[position]);
        // The icon's existing layout params are changed in place and set back so the new size
        // takes effect. Holders are reused, so every bind sets both sizes.
        ViewGroup.LayoutParams params = holder.itemIcon.getLayoutParams();
        // getDimensionPixelSize rounds the dimension to whole pixels, giving at least 1 for a
        // nonzero size.
        params.width = context.getResources().getDimensionPixelSize(widthDimenIds[position]);
        params.height = context.getResources().getDimensionPixelSize(heightDimenIds[position]);
        holder.itemIcon.setLayoutParams(params);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is read at click time rather than bind time, so it stays right
                    // after items shift. It can be RecyclerView.NO_POSITION (-1) while a change is
                    // pending.
                    onItemClickListener.OnItemClick(v, holder, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null titles array gives an empty list.
        return titles == null ? 0 : titles.length;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void OnItemClick(View view, StateHolder holder, int position);
    }

    public class StateHolder extends RecyclerView.ViewHolder {
        public TextView itemName;
        ImageView itemIcon;

        public StateHolder(View itemView) {
            super(itemView);
            itemName = itemView.findViewById(R.id.itemName);
            itemIcon = itemView.findViewById(R.id.itemIcon);
        }
    }
}
