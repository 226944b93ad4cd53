/*
 * Lists every specification carried in the passed bean and returns the index of the one tapped.
 * The caller uses that index to keep only that entry of its content.
 */
package com.gt.magicbox.app.inout_commodity.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.gt.magicbox.app.inout_commodity.CommodityHelper;
import com.gt.magicbox.base.BaseActivity;
import com.gt.magicbox.base.recyclerview.BaseRecyclerAdapter;
import com.gt.magicbox.bean.CommodityBarCodeInfoBean;
import com.gt.magicbox.bean.KeyValueStringBean;
import com.gt.magicbox.databinding.ActivitySelectBarCodeBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * The specifications that share a code read (extra CommodityBarCodeInfoBean): the one tapped is
 * answered by its "position".
 */
public class SelectBarCodeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivitySelectBarCodeBinding binding = ActivitySelectBarCodeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.appH5ToolBar.setTitle("选择商品");
        // Read as a Parcelable under the same key the caller uses. Rows follow bean.content in
        // order, so a row's position is its index there.
        CommodityBarCodeInfoBean bean = getIntent().getParcelableExtra("CommodityBarCodeInfoBean");
        List<KeyValueStringBean> rows = new ArrayList<>();
        for (CommodityBarCodeInfoBean.ContentBean content : bean.content) {
            rows.add(new KeyValueStringBean(content.spec, content.name + "  库存：" + CommodityHelper.double2String(content.amount)));
        }
        CommodityHelper.showRows(binding.rv, rows, new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, Object item, int position) {
                // Only the position goes back, not the entry itself, so the caller must still hold
                // the list it sent.
                setResult(RESULT_OK, new Intent().putExtra("position", position));
                finish();
            }
        });
    }
}
