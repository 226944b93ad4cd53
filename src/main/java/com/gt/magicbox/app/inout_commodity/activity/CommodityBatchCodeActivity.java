/*
 * Asks for one batch of a batch product and returns it to the caller through setResult. In
 * stock-in mode, which applies when the mode extra is absent, the user types a batch code and
 * production date, and the confirm button checks them. In stock-out mode the typing fields and
 * button are hidden, and the product's batches are fetched and listed. A tap on a row returns that
 * batch. Both modes share one layout and split early in onCreate.
 */
package com.gt.magicbox.app.inout_commodity.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.gt.magicbox.app.inout_commodity.CommodityHelper;
import com.gt.magicbox.app.inout_commodity.bean.CommodityInputBatchCodeBean;
import com.gt.magicbox.base.BaseActivity;
import com.gt.magicbox.base.recyclerview.BaseRecyclerAdapter;
import com.gt.magicbox.bean.CommodityBatchInfoBean;
import com.gt.magicbox.bean.KeyValueStringBean;
import com.gt.magicbox.databinding.ActivityCommodityBatchCodeBinding;
import com.gt.magicbox.http.retrofit.HttpCall;
import com.gt.magicbox.http.rxjava.observable.ResultTransformer;
import com.gt.magicbox.http.rxjava.observer.BaseObserver;
import com.gt.magicbox.utils.commonutil.ToastUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A batch product's batch. Stock-in ("isCommodityIn"): the batch number and production date typed
 * in, answered as "CommodityInputBatchCodeBean". Stock-out: the product's batches in stock (extras
 * "token", "shopId", "attrsId"), the one tapped answered as "batch".
 */
public class CommodityBatchCodeActivity extends BaseActivity {
    private ActivityCommodityBatchCodeBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityCommodityBatchCodeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The default true gives stock-in to a caller that sends no mode, and the early return
        // keeps the stock-out setup below from running.
        if (getIntent().getBooleanExtra("isCommodityIn", true)) {
            binding.appH5ToolBar.setTitle("填写批次");
            binding.btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirm();
                }
            });
            return;
        }
        binding.appH5ToolBar.setTitle("选择批次");
        binding.editBatchCode.setVisibility(View.GONE);
        binding.editProduceDate.setVisibility(View.GONE);
        binding.btnConfirm.setVisibility(View.GONE);
        // attrsId falls back to 0 when the extra is missing, and the list is filled only from
        // onSuccess.
        HttpCall.getCommodityInOutApiService().minKuProBatches(getIntent().getStringExtra("token"),
                getIntent().getStringExtra("shopId"), getIntent().getLongExtra("attrsId", 0))
                .compose(ResultTransformer.<CommodityBatchInfoBean>transformer(1001))
                .subscribe(new BaseObserver<CommodityBatchInfoBean>() {
                    @Override
                    protected void onSuccess(CommodityBatchInfoBean info) {
                        showBatches(info.content);
                    }
                });
    }

    /**
     * batches is final so the click listener can answer with the batch at the tapped position.
     * Rows are built in the same order, so row N is batches.get(N). Each row shows the batch
     * number as its key and the stock amount plus expiry as its value.
     */
    private void showBatches(final List<CommodityBatchInfoBean.ContentBean> batches) {
        List<KeyValueStringBean> rows = new ArrayList<>();
        for (CommodityBatchInfoBean.ContentBean batch : batches) {
            rows.add(new KeyValueStringBean(batch.batchNo, "库存：" + CommodityHelper.double2String(batch.amount) + "  " + batch.expDate));
        }
        CommodityHelper.showRows(binding.rv, rows, new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, Object item, int position) {
                setResult(RESULT_OK, new Intent().putExtra("batch", batches.get(position)));
                finish();
            }
        });
    }

    /**
     * A blank batch code or an unparsable date keeps the screen open with a toast, and the bean is
     * returned only when both checks pass.
     */
    private void confirm() {
        CommodityInputBatchCodeBean input = new CommodityInputBatchCodeBean();
        input.batchCode = binding.editBatchCode.getText().toString().trim();
        if (input.batchCode.isEmpty()) {
            ToastUtil.getInstance().showToast("请输入批次号");
            return;
        }
        try {
            // The date is read as midnight in the device's default time zone and kept as epoch
            // milliseconds. An empty field fails to parse and takes the catch branch.
            input.produceDateTimeMs = new SimpleDateFormat("yyyy-MM-dd", Locale.US)
                    .parse(binding.editProduceDate.getText().toString().trim()).getTime();
        } catch (ParseException e) {
            ToastUtil.getInstance().showToast("请输入生产日期，如2025-12-01");
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("CommodityInputBatchCodeBean", input));
        finish();
    }
}
