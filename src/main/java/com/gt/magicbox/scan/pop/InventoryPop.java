/*
 * Shows the current scan list in a popup and keeps three things in step when a row is deleted: the
 * caller's list, ScanCanteenCached.prosAppBeanMap and the rows on screen. A transfer row is
 * dropped at once under its id. For a stock count, the product's amount is first set to 0 on the
 * server, and only after that succeeds is the row dropped under its proId. The stop button
 * dismisses the popup before calling stopScan.
 */
package com.gt.magicbox.scan.pop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gt.magicbox.R;
import com.gt.magicbox.app.inout_commodity.model.CommodityInfoModel;
import com.gt.magicbox.http.BaseResponse;
import com.gt.magicbox.http.rxjava.observable.ResultTransformer;
import com.gt.magicbox.http.rxjava.observer.BaseObserver;
import com.gt.magicbox.scan.bean.ims.StockCountProsAppBean;
import com.gt.magicbox.scan.cached.ScanCanteenCached;
import com.gt.magicbox.scan.pop.impl.OnIMSPopEventListener;
import com.lxj.xpopup.core.BasePopupView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The stock scan's cart: the products scanned so far with their amounts. Deleting a row takes it
 * out of the scan cache (for a stock count the count's amount is set back to 0 first);
 * "结束扫码" hands over to the screen through stopScan.
 */
public class InventoryPop extends BasePopupView {
    /**
     * token and shopId are passed through to minKuAddStockCountPros when a stock-count row is
     * deleted.
     */
    private final String token;
    private final String shopId;
    /**
     * The stock count sent as "id" when a count row's amount is reset.
     */
    private final long id;
    private final int isOpenStoreHouse;
    private final boolean transfer;
    /**
     * The caller's own list; removed edits it in place, so the caller sees each deletion.
     */
    private final List<StockCountProsAppBean> list;
    private final OnIMSPopEventListener listener;
    private LinearLayout listLayout;
    private TextView emptyView;
    private TextView titleView;

    public InventoryPop(Context context, String token, String shopId, long id, int isOpenStoreHouse, boolean transfer,
                        List<StockCountProsAppBean> list, OnIMSPopEventListener listener) {
        super(context);
        this.token = token;
        this.shopId = shopId;
        this.id = id;
        this.isOpenStoreHouse = isOpenStoreHouse;
        this.transfer = transfer;
        this.list = list;
        this.listener = listener;
    }

    @Override
    protected int getPopupLayoutId() {
        return R.layout.pop_inventory;
    }

    @Override
    protected void onCreate() {
        titleView = findViewById(R.id.popInventoryTitle);
        emptyView = findViewById(R.id.popInventoryEmpty);
        listLayout = findViewById(R.id.popInventoryList);
        findViewById(R.id.popInventoryStop).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.stopScan();
                }
            }
        });
        showList();
    }

    private void showList() {
        // The count in the title follows the list, for example three rows give 盘点清单（3）.
        titleView.setText((transfer ? "调拨清单" : "盘点清单") + "（" + list.size() + "）");
        emptyView.setVisibility(list.isEmpty() ? VISIBLE : GONE);
        // Existing rows are cleared first so that redrawing after a delete does not add them
        // again.
        listLayout.removeAllViews();
        for (final StockCountProsAppBean bean : list) {
            View row = LayoutInflater.from(getContext()).inflate(R.layout.item_pop_inventory, listLayout, false);
            String name = bean.getProName();
            if (bean.getAttrName() != null && !bean.getAttrName().isEmpty()) {
                name += "（" + bean.getAttrName() + "）";
            }
            if (isOpenStoreHouse == 1) {
                // The raw double is appended here, so a stock of 12 shows as "库存12.0".
                name += " 库存" + bean.getStock();
            }
            ((TextView) row.findViewById(R.id.itemPopInventoryName)).setText(name);
            ((TextView) row.findViewById(R.id.itemPopInventoryAmount)).setText("x" + bean.getDishAmount());
            // Each handler holds its own bean, so the right product is deleted whatever its
            // position.
            row.findViewById(R.id.itemPopInventoryDelete).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    delete(bean);
                }
            });
            listLayout.addView(row);
        }
    }

    private void delete(final StockCountProsAppBean bean) {
        // A transfer row is only local, so no server call is made before removal.
        if (transfer) {
            removed(bean, bean.getId());
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("attrsId", bean.getProId());
        map.put("amount", 0);
        // The row is removed only in onSuccess, so if the request fails it stays in the list, the
        // cache and on screen.
        CommodityInfoModel.minKuAddStockCountPros(token, shopId, map)
                .compose(ResultTransformer.transformerNoData(1001))
                .subscribe(new BaseObserver<BaseResponse>() {
                    @Override
                    protected void onSuccess(BaseResponse baseResponse) {
                        removed(bean, bean.getProId());
                    }
                });
    }

    private void removed(StockCountProsAppBean bean, long key) {
        // The key is the bean's id for a transfer and its proId for a stock count, as chosen by
        // the caller.
        ScanCanteenCached.prosAppBeanMap.remove(key);
        // The bean has no equals override, so this removes the exact object shown in the row.
        list.remove(bean);
        showList();
        if (listener != null) {
            listener.onDelete();
        }
    }
}
