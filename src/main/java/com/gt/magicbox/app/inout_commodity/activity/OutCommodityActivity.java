/*
 * Stock-out screen: binds its own layout and passes its views to init with isIn false.
 */
package com.gt.magicbox.app.inout_commodity.activity;

import android.os.Bundle;

import com.gt.magicbox.databinding.ActivityOutCommodityBinding;

/**
 * 商品出库 (see CommodityInOutActivity).
 */
public class OutCommodityActivity extends CommodityInOutActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityOutCommodityBinding binding = ActivityOutCommodityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // init runs right after setContentView, before the parent's onResume starts scanning.
        init(false, binding.appH5ToolBar, binding.scanView, binding.rv, binding.btnSummit, binding.txtCount, binding.txtTotalPrice);
    }
}
