/*
 * Shows the caller's device list as tiles and tracks one selected index. clear and addAll change
 * that list and redraw. A bind colours a tile blue with white text when its index is selected,
 * grey with dark text otherwise. A tap reads the holder's current position, makes it the
 * selection, redraws every tile and then tells the listener.
 */
package com.gt.magicbox.app.scan_gun.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gt.magicbox.R;
import com.gt.magicbox.bean.ScanGunOnlineDevicesBean;

import java.util.List;

/**
 * The online devices as a grid of tiles (name, or code when unnamed); a tap marks the tile
 * chosen and tells the listener.
 */
public class DeviceSelectAdapter extends RecyclerView.Adapter<DeviceSelectAdapter.ViewHolder> {

    public interface OnItemClickListener {
        /**
         * Receives the tapped view and holder together with the position and record found at tap
         * time.
         */
        void OnItemClick(View view, ViewHolder holder, int position, ScanGunOnlineDevicesBean.RecordsBean bean);
    }

    private final Context context;
    private final List<ScanGunOnlineDevicesBean.RecordsBean> list;
    private OnItemClickListener onItemClickListener;
    /**
     * -1 means no tile is chosen; clear resets it but addAll does not, so a selection survives
     * appended records.
     */
    private int selected = -1;

    public DeviceSelectAdapter(Context context, List<ScanGunOnlineDevicesBean.RecordsBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void clear() {
        // Empties the caller's own list, which this adapter holds rather than copies.
        list.clear();
        selected = -1;
        notifyDataSetChanged();
    }

    public void addAll(List<ScanGunOnlineDevicesBean.RecordsBean> records) {
        list.addAll(records);
        notifyDataSetChanged();
    }

    /** Redraws the tiles so the chosen one shows as chosen. */
    public void updateCurrentHolder() {
        // Redraws every tile, since no previous selection index is kept for a narrower update.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_scan_gun_device, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        ScanGunOnlineDevicesBean.RecordsBean bean = list.get(position);
        // A null or empty eq_name falls back to the device code.
        holder.name.setText(TextUtils.isEmpty(bean.getEq_name()) ? bean.getCode() : bean.getEq_name());
        // The selected state is set for any state-based drawable, while the colours below are set
        // directly as opaque ARGB values.
        holder.name.setSelected(position == selected);
        holder.name.setBackgroundColor(position == selected ? 0xFF1E9FFF : 0xFFF2F2F2);
        holder.name.setTextColor(position == selected ? 0xFFFFFFFF : 0xFF333333);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, because the bind-time position can be stale
                // after changes; NO_POSITION means the holder no longer matches an item, so the
                // tap is ignored.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                selected = pos;
                // A full redraw also clears the old tile's highlight without tracking which tile
                // it was.
                notifyDataSetChanged();
                if (onItemClickListener != null) {
                    // The listener gets the record from the list at the tapped position.
                    onItemClickListener.OnItemClick(v, holder, pos, list.get(pos));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Unlike Item3KeyValueAdapter, there is no null check; the constructor's list must not be
        // null.
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.deviceItemName);
        }
    }
}
