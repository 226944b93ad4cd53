/*
 * Lets the user pick among several products that matched one scanned code, from the list passed in
 * the Intent. On confirm in transfer mode, the selection is put straight into
 * ScanCanteenCached.prosAppBeanMap and the screen closes. Otherwise the selection is sent to the
 * server as one batch for the count record, and it is cached only after that succeeds. The scanner
 * screen refreshes its badge from the shared map when this screen returns.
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
import com.gt.magicbox.http.BaseResponse;
import com.gt.magicbox.http.retrofit.HttpCall;
import com.gt.magicbox.http.rxjava.observable.ResultTransformer;
import com.gt.magicbox.http.rxjava.observer.BaseObserver;
import com.gt.magicbox.scan.adapter.ScanInventoryAdapter;
import com.gt.magicbox.scan.bean.ims.StockCountProsAppBean;
import com.gt.magicbox.scan.bean.post.ProsBatchBean;
import com.gt.magicbox.scan.cached.ScanCanteenCached;
import com.gt.magicbox.widget.LoadingProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//扫码多结果商品选择页

public class ScanInventoryMoreResultActivity extends BaseActivity {

    private String token;
    private String shopId;
    private long id;
    private int isOpenStoreHouse;
    /**
     * Defaults to false when the extra is absent; ScanInventoryActivity does not set it, so
     * launches from there use the batch-add path.
     */
    private boolean transfer;

    @BindView(R.id.scanInventoryMoreResultRv)
    RecyclerView scanInventoryMoreResultRv;
    private ScanInventoryAdapter adapter;
    private List<StockCountProsAppBean> listBean;

    private LoadingProgressDialog loadingProgressDialog;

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
        token = getIntent().getStringExtra("token");
        shopId = getIntent().getStringExtra("shopId");
        id = getIntent().getLongExtra("id", 0);
        isOpenStoreHouse = getIntent().getIntExtra("isOpenStoreHouse", 0);
        transfer = getIntent().getBooleanExtra("transfer", false);
        // The list comes from the serializable extra that the scanner stores under the key
        // "StockCountProsAppBean"; if that extra is missing, the adapter is given null.
        listBean = (List<StockCountProsAppBean>) getIntent().getSerializableExtra("StockCountProsAppBean");
        adapter = new ScanInventoryAdapter(this, true, transfer, isOpenStoreHouse, listBean);
        scanInventoryMoreResultRv.setAdapter(adapter);
    }

    @OnClick(R.id.scanInventoryMoreResultBt)
    public void onViewClicked() {
        if (adapter == null) {
            return;
        }
        final List<StockCountProsAppBean> selectList = adapter.getSelectPros();
        if (selectList == null || selectList.isEmpty()) {
            // Nothing is sent when no product is ticked; the toast wording depends on the mode.
            BaseToast.getInstance().showToast(transfer ? "请选择要调拨的数据" : "请选择要加入盘点商品");
            return;
        }
        //调拨
        if (transfer) {
            // In transfer mode, entries are keyed by getId, whereas the batch path and the scanner
            // key them by getProId.
            for (int i = 0; i < selectList.size(); i++) {
                ((HashMap) ScanCanteenCached.prosAppBeanMap).put(selectList.get(i).getId(), selectList.get(i));
            }
            finish();
        } else {
            loadingProgressDialog = new LoadingProgressDialog(this);
            List<ProsBatchBean.ProsListBean> listBeans = new ArrayList<>();
            for (int i = 0; i < selectList.size(); i++) {
                // Each selected product is sent with its own current amount and product id under
                // the count id set below.
                listBeans.add(new ProsBatchBean.ProsListBean(selectList.get(i).getDishAmount(), selectList.get(i).getProId()));
            }
            ProsBatchBean prosBatchBean = new ProsBatchBean();
            prosBatchBean.setStockCountId(id);
            prosBatchBean.setProsList(listBeans);
            HttpCall.getCommodityInOutApiService().minKuNewsAddBatch(token, shopId, prosBatchBean)
                    .compose(ResultTransformer.transformerNoData(1001))
                    .subscribe(new BaseObserver<BaseResponse>(false) {
                        @Override
                        protected void onSuccess(final BaseResponse baseResponse) {
                            dismissLoading();
                            // The shared map changes only after the server accepts the batch and
                            // while this screen is alive. On error nothing is cached and the
                            // screen stays open for another try.
                            if (!isDestroyed()) {
                                for (int i = 0; i < selectList.size(); i++) {
                                    ScanCanteenCached.prosAppBeanMap.put(selectList.get(i).getProId(), selectList.get(i));
                                }
                                finish();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            dismissLoading();
                        }
                    });
        }
    }

    private void dismissLoading(){
        if (loadingProgressDialog != null) {
            loadingProgressDialog.dismiss();
        }
    }

    /**
     * Dismisses a loading dialog that may still be open if the screen closes before the batch
     * reply arrives.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissLoading();
    }

}
