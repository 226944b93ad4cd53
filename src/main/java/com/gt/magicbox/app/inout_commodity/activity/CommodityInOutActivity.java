/*
 * Runs the shared flow of the stock-in and stock-out screens. Each scanned or typed code is looked
 * up and narrowed to one specification if several match. It then gets a batch or serial numbers
 * when its product type needs them and is added to the list. The product being completed sits in
 * pending across the child screens, and onActivityResult routes each child's answer by request
 * code. Totals are recomputed on every data-set change or count edit, and submit posts all rows in
 * one request.
 */
package com.gt.magicbox.app.inout_commodity.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gt.magicbox.app.inout_commodity.CommodityHelper;
import com.gt.magicbox.app.inout_commodity.adapter.CommodityListAdapter;
import com.gt.magicbox.app.inout_commodity.bean.CommodityInputBatchCodeBean;
import com.gt.magicbox.app.inout_commodity.widget.CommoditySmallScanView;
import com.gt.magicbox.base.BaseActivity;
import com.gt.magicbox.bean.CommodityBarCodeInfoBean;
import com.gt.magicbox.bean.CommodityBatchInfoBean;
import com.gt.magicbox.bean.CommodityH5Bean;
import com.gt.magicbox.http.BaseResponse;
import com.gt.magicbox.http.retrofit.HttpCall;
import com.gt.magicbox.http.rxjava.observable.ResultTransformer;
import com.gt.magicbox.http.rxjava.observer.BaseObserver;
import com.gt.magicbox.utils.CalFloatDoubleUtils;
import com.gt.magicbox.utils.commonutil.ToastUtil;
import com.gt.magicbox.widget.AppH5ToolBar;
import com.yzq.zxinglibrary.android.CaptureActivityHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The stock-in (入库) and stock-out (出库) screens that the stock web page opens, with its token
 * and shop (extras "token", "shopId"). A code read or typed is looked up among the shop's
 * products; a code of several specifications is chosen from (SelectBarCodeActivity), a batch
 * product gets its batch (CommodityBatchCodeActivity) and a serial-numbered one its serial numbers
 * (CommoditySnCodeActivity) before it joins the list, where its count is set. The total follows
 * the list, and the button sends it (CommodityH5Bean rows) to the stock service.
 */
public abstract class CommodityInOutActivity extends BaseActivity {
    /**
     * Request codes that tell onActivityResult which child screen answered.
     */
    private static final int REQUEST_BAR_CODE = 1;
    private static final int REQUEST_BATCH = 2;
    private static final int REQUEST_SN = 3;

    private String token;
    private String shopId;
    private boolean isIn;
    private CommodityListAdapter adapter;
    private CommoditySmallScanView scanView;
    private TextView txtCount;
    private TextView txtTotalPrice;
    /** The product read last, until its specification, batch or serial numbers are given. */
    private CommodityBarCodeInfoBean pending;

    /**
     * Must be called from the subclass's onCreate, because onResume uses scanView and would find
     * it null otherwise. It wires both total triggers, an edited count and a data-set change,
     * before the first showTotal shows zero for the empty list.
     */
    protected void init(boolean isIn, AppH5ToolBar toolBar, CommoditySmallScanView scanView, RecyclerView rv,
                        TextView btnSummit, TextView txtCount, TextView txtTotalPrice) {
        this.isIn = isIn;
        this.scanView = scanView;
        this.txtCount = txtCount;
        this.txtTotalPrice = txtTotalPrice;
        token = getIntent().getStringExtra("token");
        shopId = getIntent().getStringExtra("shopId");
        toolBar.setTitle(isIn ? "商品入库" : "商品出库");
        adapter = new CommodityListAdapter(this, isIn);
        adapter.setOnEditCommodityCountListener(new CommodityListAdapter.OnEditCommodityCountListener() {
            @Override
            public void onEditCount(int position, double count) {
                showTotal();
            }
        });
        // notifyDataSetChanged in add fires onChanged, so every append or merge refreshes the
        // totals without a direct call.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                showTotal();
            }
        });
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter);
        btnSummit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        showTotal();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera starts on each resume and stops on each pause, so it is released while a
        // child screen is in front and restarted on return.
        scanView.startScan(this, new CaptureActivityHandler.OnDecodeListener() {
            @Override
            public void onResult(String result) {
                lookUp(result);
            }
        });
    }

    @Override
    protected void onPause() {
        scanView.stopScan();
        super.onPause();
    }

    /**
     * Asks for page 1 with a page count of 10 for the code. The whole response becomes pending.
     * With more than one match the user first picks a specification, otherwise the single match
     * goes straight on.
     */
    private void lookUp(String barCode) {
        Map<String, Object> map = new HashMap<>();
        map.put("barCode", barCode);
        map.put("pageIndex", 1);
        map.put("pageCount", 10);
        HttpCall.getCommodityInOutApiService().minKuBarCodePros(token, shopId, map)
                .compose(ResultTransformer.<CommodityBarCodeInfoBean>transformer(1001))
                .subscribe(new BaseObserver<CommodityBarCodeInfoBean>() {
                    @Override
                    protected void onSuccess(CommodityBarCodeInfoBean bean) {
                        pending = bean;
                        if (bean.content.size() > 1) {
                            startActivityForResult(new Intent(CommodityInOutActivity.this, SelectBarCodeActivity.class)
                                    .putExtra("CommodityBarCodeInfoBean", bean), REQUEST_BAR_CODE);
                        } else {
                            askDetails();
                        }
                    }
                });
    }

    /** A batch product asks for its batch, a serial-numbered one for its serial numbers. */
    private void askDetails() {
        // Type 1 goes to the batch screen and type 2 to the serial-number screen, and any other
        // type is added as is. The child gets the mode, token, shop and attribute id so that
        // stock-out can list what is in stock.
        int type = pending.getCommodityType();
        if (type != 1 && type != 2) {
            add(pending);
            return;
        }
        Intent intent = new Intent(this, type == 1 ? CommodityBatchCodeActivity.class : CommoditySnCodeActivity.class)
                .putExtra("isCommodityIn", isIn).putExtra("token", token).putExtra("shopId", shopId)
                .putExtra("attrsId", pending.getCommodityAttrId());
        startActivityForResult(intent, type == 1 ? REQUEST_BATCH : REQUEST_SN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled child is ignored. So is any result that arrives when nothing is pending,
        // since add clears pending.
        if (resultCode != RESULT_OK || pending == null) {
            return;
        }
        if (requestCode == REQUEST_BAR_CODE) {
            // content is cut down to the tapped specification, so later reads of pending see a
            // single product, and position defaults to 0 if missing. For example, three matches
            // and a tap on the second leave only that one.
            pending.content = new ArrayList<>(Collections.singletonList(pending.content.get(data.getIntExtra("position", 0))));
            askDetails();
        } else if (requestCode == REQUEST_BATCH && isIn) {
            // Stock-in answers with a typed batch bean, and stock-out, in the next branch, with a
            // batch already in stock.
            add(pending.copyWith((CommodityInputBatchCodeBean) data.getSerializableExtra("CommodityInputBatchCodeBean")));
        } else if (requestCode == REQUEST_BATCH) {
            // a batch taken out starts at one of it
            CommodityBarCodeInfoBean row = pending.copyWith((CommodityBatchInfoBean.ContentBean) data.getSerializableExtra("batch"));
            row.setEditCount(1);
            add(row);
        } else if (requestCode == REQUEST_SN) {
            List<String> codes = data.getStringArrayListExtra("snCodes");
            pending.setInputSnCodes(codes);
            // The count equals the number of serial numbers returned, so three codes give a count
            // of 3.
            pending.setEditCount(codes.size());
            add(pending);
        }
    }

    /** A plain product already listed counts one more; anything else joins the list. */
    private void add(CommodityBarCodeInfoBean bean) {
        // Clearing pending first ends the current product, so a late child result is dropped by
        // the guard in onActivityResult.
        pending = null;
        List<CommodityBarCodeInfoBean> rows = adapter.getData();
        // Only type-0 rows merge, and only with a row of the same attribute id. Batch and serial
        // rows are always appended, so two batches of one product stay separate rows.
        if (bean.getCommodityType() == 0) {
            for (CommodityBarCodeInfoBean row : rows) {
                if (row.getCommodityType() == 0 && row.getCommodityAttrId() == bean.getCommodityAttrId()) {
                    // A merge adds 1 to the count, so a plain product read three times becomes one
                    // row with count 3.
                    row.setEditCount(CalFloatDoubleUtils.add(row.editCount, 1));
                    adapter.notifyDataSetChanged();
                    return;
                }
            }
        }
        rows.add(bean);
        adapter.notifyDataSetChanged();
    }

    /**
     * Sums the counts, and each count times its unit price, over every row. For example, rows of
     * count 2 at 3.5 and count 1 at 10 show 共3件 and a total of 17.
     */
    private void showTotal() {
        double count = 0;
        double money = 0;
        for (CommodityBarCodeInfoBean row : adapter.getData()) {
            count = CalFloatDoubleUtils.add(count, row.editCount);
            money = CalFloatDoubleUtils.add(money, row.editCount * row.getCommodityUnitPrice());
        }
        txtCount.setText("共" + CommodityHelper.double2String(count) + "件");
        txtTotalPrice.setText("合计：¥" + CommodityHelper.formatMoney(money));
    }

    private void submit() {
        // An empty list is refused with a toast and nothing is sent.
        if (adapter.getData().isEmpty()) {
            ToastUtil.getInstance().showToast("请先扫描商品");
            return;
        }
        List<CommodityH5Bean> pros = new ArrayList<>();
        for (CommodityBarCodeInfoBean row : adapter.getData()) {
            pros.add(CommodityH5Bean.copyFrom(row));
        }
        Map<String, Object> map = new HashMap<>();
        // type is 1 for stock-in and 2 for stock-out, and pros holds one CommodityH5Bean per row
        // in list order.
        map.put("type", isIn ? 1 : 2);
        map.put("pros", pros);
        HttpCall.getCommodityInOutApiService().minKuStockInOut(token, shopId, map)
                .compose(ResultTransformer.transformerNoData(1001))
                .subscribe(new BaseObserver<BaseResponse>() {
                    @Override
                    protected void onSuccess(BaseResponse response) {
                        // Only onSuccess closes the screen.
                        ToastUtil.getInstance().showToast(isIn ? "入库成功" : "出库成功");
                        finish();
                    }
                });
    }
}
