/*
 * Lists the products passed in the Intent under "StockCountProsAppBean" and lets the user pick
 * some of them for the transfer cart. Pressing the button writes the picked items into
 * ScanCanteenCached.prosAppBeanMap by id and finishes the screen. With nothing picked it shows a
 * toast and stays open, so the cart is unchanged.
 */
package com.gt.magicbox.scan.ims;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gt.baselib.utils.BaseToast;
import com.gt.magicbox.R;
import com.gt.magicbox.base.BaseActivity;
import com.gt.magicbox.scan.adapter.ScanInventoryAdapter;
import com.gt.magicbox.scan.bean.ims.StockCountProsAppBean;
import com.gt.magicbox.scan.cached.ScanCanteenCached;

import java.util.List;

/**
 * 扫码商品选择界面
 *
 */
public class ScanImsTransferMoreResultActivity extends BaseActivity {

    @BindView(R.id.scanInventoryMoreResultRv)
    RecyclerView scanInventoryMoreResultRv;

    private List<StockCountProsAppBean> listBean;
    private ScanInventoryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_inventory_more_result_layout);
        ButterKnife.bind(this);
        setToolBarTitle("选择商品");
        initView();
        initData();
    }

    private void initView() {
        scanInventoryMoreResultRv.setLayoutManager(new LinearLayoutManager(this));
    }

    private void initData() {
        // An unchecked cast; getSerializableExtra returns null when the extra is absent, and that
        // null is passed to the adapter as is.
        listBean = (List<StockCountProsAppBean>) getIntent().getSerializableExtra("StockCountProsAppBean");
        adapter = new ScanInventoryAdapter(this, true, false, 0, listBean);
        scanInventoryMoreResultRv.setAdapter(adapter);
    }


    @OnClick(R.id.scanInventoryMoreResultBt)
    public void onViewClicked() {
        // The adapter is null only if initData has not run.
        if(adapter == null){
            return;
        }
        List<StockCountProsAppBean> selectPros = adapter.getSelectPros();
        // With no selection the screen stays open and the cart is untouched.
        if(selectPros == null || selectPros.isEmpty()){
            BaseToast.getInstance().showToast("请选择要调拨商品");
            return;
        }


        for(int i=0;i<selectPros.size();i++){
            // Keyed by getId(), as the transfer scan keys its items. An existing entry under the
            // same key is replaced, not incremented.
            ScanCanteenCached.prosAppBeanMap.put(selectPros.get(i).getId(), selectPros.get(i));
        }
        // Finishing returns to the screen that started this one.
        finish();

    }
}
