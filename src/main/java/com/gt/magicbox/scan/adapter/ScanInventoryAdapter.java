/*
 * Lists the products a scan matched and, when selectable, lets the user tick rows. Ticks are kept
 * as adapter positions in selected, and getSelectPros maps them back to beans in list order. Each
 * bind fills the name, a specification, barcode and stock line, and the scanned amount labelled
 * for a transfer or a count. It also sets a click listener that toggles the row's position and
 * redraws only that row.
 */
package com.gt.magicbox.scan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gt.magicbox.R;
import com.gt.magicbox.scan.bean.ims.StockCountProsAppBean;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The products a barcode matched, each with a tick box: a tap ticks or unticks it (when
 * selectable). Rows show the name, specification and barcode, the shop's stock when the store
 * house is on, and the amount scanned.
 */
public class ScanInventoryAdapter extends RecyclerView.Adapter<ScanInventoryAdapter.ViewHolder> {
    private final Context context;
    private final boolean selectable;
    private final boolean transfer;
    private final int isOpenStoreHouse;
    private final List<StockCountProsAppBean> list;
    /**
     * Holds indexes into list rather than beans, so a tick follows whatever bean sits at that
     * index.
     */
    private final Set<Integer> selected = new LinkedHashSet<>();

    public ScanInventoryAdapter(Context context, boolean selectable, boolean transfer, int isOpenStoreHouse, List<StockCountProsAppBean> list) {
        this.context = context;
        this.selectable = selectable;
        this.transfer = transfer;
        this.isOpenStoreHouse = isOpenStoreHouse;
        // A null list becomes an empty one, so getItemCount and getSelectPros work without checks.
        this.list = list == null ? new ArrayList<StockCountProsAppBean>() : list;
    }

    /** The ticked products, in list order. */
    public List<StockCountProsAppBean> getSelectPros() {
        List<StockCountProsAppBean> result = new ArrayList<>();
        // Walking list by index returns products in list order, not the order they were ticked in.
        for (int i = 0; i < list.size(); i++) {
            if (selected.contains(i)) {
                result.add(list.get(i));
            }
        }
        return result;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_scan_inventory, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        StockCountProsAppBean bean = list.get(position);
        holder.name.setText(bean.getProName());
        StringBuilder info = new StringBuilder();
        // The specification part appears only when the name is non-empty.
        if (bean.getAttrName() != null && !bean.getAttrName().isEmpty()) {
            info.append("规格：").append(bean.getAttrName()).append("  ");
        }
        info.append("条码：").append(bean.getBarCode());
        // Stock is shown only when isOpenStoreHouse is exactly 1.
        if (isOpenStoreHouse == 1) {
            info.append("  库存：").append(formatAmount(bean.getStock()));
        }
        holder.info.setText(info.toString());
        holder.amount.setText((transfer ? "调拨 " : "盘点 ") + bean.getDishAmount());
        holder.check.setVisibility(selectable ? View.VISIBLE : View.GONE);
        // Set on every bind because holders are reused, and a recycled row must not keep another
        // row's tick.
        holder.check.setChecked(selected.contains(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, since the bound position can be stale;
                // NO_POSITION means the row has no position in the adapter, and the click is
                // ignored.
                int pos = holder.getAdapterPosition();
                if (!selectable || pos == RecyclerView.NO_POSITION) {
                    return;
                }
                // remove returns false when the position was not ticked, so one tap toggles:
                // unticked becomes ticked, ticked becomes unticked.
                if (!selected.remove(pos)) {
                    selected.add(pos);
                }
                notifyItemChanged(pos);
            }
        });
    }

    private static String formatAmount(double amount) {
        // Whole amounts print without a decimal part, so 12.0 shows as "12", while 12.5 stays
        // "12.5".
        return amount == Math.rint(amount) ? String.valueOf((long) amount) : String.valueOf(amount);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the row's four views so binding does no lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final CheckBox check;
        final TextView name;
        final TextView info;
        final TextView amount;

        ViewHolder(View itemView) {
            super(itemView);
            check = itemView.findViewById(R.id.itemScanInventoryCheck);
            name = itemView.findViewById(R.id.itemScanInventoryName);
            info = itemView.findViewById(R.id.itemScanInventoryInfo);
            amount = itemView.findViewById(R.id.itemScanInventoryAmount);
        }
    }
}
