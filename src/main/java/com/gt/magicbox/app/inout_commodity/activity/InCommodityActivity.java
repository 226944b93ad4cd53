/*
 * Stock-in screen: binds its own layout and passes its views to init with isIn true.
 */
package com.gt.magicbox.app.inout_commodity.activity;

import android.os.Bundle;

import com.gt.magicbox.databinding.ActivityInCommodityBinding;

/**
 * 商品入库 (see CommodityInOutActivity).
 */
public class InCommodityActivity extends CommodityInOutActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityInCommodityBinding binding = ActivityInCommodityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // init runs right after setContentView, before the parent's onResume starts scanning.
        init(true, binding.appH5ToolBar, binding.scanView, binding.rv, binding.btnSummit, binding.txtCount, binding.txtTotalPrice);
    }
}
