/*
 * Collects serial numbers for one product and returns them as a string list. Stock-in inflates a
 * layout with a scan strip. Each new code read or typed is appended, repeats are skipped, and
 * tapping a row deletes it. Stock-out inflates a layout without scanning, loads the product's
 * serial numbers in stock into codes, and lets taps toggle them in chosen. Both modes share codes
 * and showCodes, which rebuilds every row from codes each time.
 */
package com.gt.magicbox.app.inout_commodity.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gt.magicbox.app.inout_commodity.CommodityHelper;
import com.gt.magicbox.app.inout_commodity.widget.CommoditySmallScanView;
import com.gt.magicbox.base.BaseActivity;
import com.gt.magicbox.base.recyclerview.BaseRecyclerAdapter;
import com.gt.magicbox.bean.KeyValueStringBean;
import com.gt.magicbox.databinding.ActivityCommoditySnCodeBinding;
import com.gt.magicbox.databinding.ActivitySelectSnCodeBinding;
import com.gt.magicbox.http.retrofit.HttpCall;
import com.gt.magicbox.http.rxjava.observable.ResultTransformer;
import com.gt.magicbox.http.rxjava.observer.BaseObserver;
import com.gt.magicbox.order.widget.KeyValueAdapter;
import com.gt.magicbox.utils.commonutil.ToastUtil;
import com.yzq.zxinglibrary.android.CaptureActivityHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * A serial-numbered product's serial numbers, answered as "snCodes". Stock-in ("isCommodityIn"):
 * each one read or typed joins the list (a row tapped leaves it). Stock-out: the product's serial
 * numbers in stock (extras "token", "shopId", "attrsId"), ticked by a tap.
 */
public class CommoditySnCodeActivity extends BaseActivity {
    /**
     * Row N in the list is codes.get(N), because showCodes builds the rows from this list in
     * order.
     */
    private final ArrayList<String> codes = new ArrayList<>();
    /** Stock-out: the codes ticked. */
    private final ArrayList<String> chosen = new ArrayList<>();
    private boolean isIn;
    private CommoditySmallScanView scanView;
    private KeyValueAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An absent extra means stock-in.
        isIn = getIntent().getBooleanExtra("isCommodityIn", true);
        RecyclerView rv;
        TextView btnConfirm;
        if (isIn) {
            ActivityCommoditySnCodeBinding binding = ActivityCommoditySnCodeBinding.inflate(getLayoutInflater());
            setContentView(binding.getRoot());
            binding.appH5ToolBar.setTitle("录入序列号");
            scanView = binding.scanView;
            rv = binding.rv;
            btnConfirm = binding.btnConfirm;
        } else {
            ActivitySelectSnCodeBinding binding = ActivitySelectSnCodeBinding.inflate(getLayoutInflater());
            setContentView(binding.getRoot());
            binding.appH5ToolBar.setTitle("选择序列号");
            rv = binding.rv;
            btnConfirm = binding.btnConfirm;
            // scanView stays null on this branch, which is why onResume and onPause check it.
            HttpCall.getCommodityInOutApiService().minKuProSnCodes(getIntent().getStringExtra("token"),
                    getIntent().getStringExtra("shopId"), getIntent().getLongExtra("attrsId", 0))
                    .compose(ResultTransformer.<List<String>>transformer(1001))
                    .subscribe(new BaseObserver<List<String>>() {
                        @Override
                        protected void onSuccess(List<String> inStock) {
                            codes.addAll(inStock);
                            showCodes();
                        }
                    });
        }
        // The list starts empty and is filled by showCodes. In stock-in a tap removes that code.
        // In stock-out a tap removes the code from chosen if it is there and adds it otherwise, so
        // a second tap unticks it.
        adapter = CommodityHelper.showRows(rv, new ArrayList<KeyValueStringBean>(), new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, Object item, int position) {
                String code = codes.get(position);
                if (isIn) {
                    codes.remove(code);
                } else if (!chosen.remove(code)) {
                    chosen.add(code);
                }
                showCodes();
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stock-in answers with every code entered, and stock-out only with the ticked
                // ones. An empty answer keeps the screen open with a toast.
                ArrayList<String> answer = isIn ? codes : chosen;
                if (answer.isEmpty()) {
                    ToastUtil.getInstance().showToast(isIn ? "请扫描或输入序列号" : "请选择序列号");
                    return;
                }
                setResult(RESULT_OK, new Intent().putStringArrayListExtra("snCodes", answer));
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (scanView != null) {
            scanView.startScan(this, new CaptureActivityHandler.OnDecodeListener() {
                @Override
                public void onResult(String code) {
                    // A code already listed is ignored, so reading the same label twice adds it
                    // once.
                    if (!codes.contains(code)) {
                        codes.add(code);
                        showCodes();
                    }
                }
            });
        }
    }

    @Override
    protected void onPause() {
        if (scanView != null) {
            scanView.stopScan();
        }
        super.onPause();
    }

    private void showCodes() {
        List<KeyValueStringBean> rows = new ArrayList<>();
        for (String code : codes) {
            // The value column shows 删除 on every stock-in row, 已选 on ticked stock-out rows, and
            // nothing otherwise.
            rows.add(new KeyValueStringBean(code, isIn ? "删除" : chosen.contains(code) ? "已选" : ""));
        }
        adapter.setData(rows);
    }
}
