/*
 * Scans product barcodes for a stock transfer and builds a cart in
 * ScanCanteenCached.prosAppBeanMap, keyed by product id. Each accepted decode calls the
 * inventory-scan API with the token and shopId from the launching Intent. A single match is added
 * to the cart with its amount raised by one; several matches go to ScanInventoryMoreResultActivity
 * for the user to choose from, with amounts pre-filled from the cart. The badge is refreshed after
 * each change through hasProsAppBeanMap. On destroy the cart is posted on RxBus as JSON and then
 * cleared, so the shared map holds only one session of this screen.
 */
package com.gt.magicbox.scan.ims;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.quaviro.dfchatlib.util.MoreFastEvent;

import com.alibaba.fastjson.JSON;
import com.gt.magicbox.R;
import com.gt.magicbox.app.video.utils.UIUtils;
import com.gt.magicbox.base.BaseActivity;
import com.gt.magicbox.bean.RxH5ScanCodeBean;
import com.gt.magicbox.camera.ZxingManager;
import com.gt.magicbox.http.retrofit.HttpCall;
import com.gt.magicbox.http.rxjava.observable.ResultTransformer;
import com.gt.magicbox.http.rxjava.observer.BaseObserver;
import com.gt.magicbox.scan.bean.ims.StockCountProsAppBean;
import com.gt.magicbox.scan.cached.ScanCanteenCached;
import com.gt.magicbox.scan.pop.InventoryPop;
import com.gt.magicbox.scan.pop.impl.OnIMSPopEventListener;
import com.gt.magicbox.utils.RxBus;
import com.gt.magicbox.utils.commonutil.LogUtils;
import com.gt.magicbox.utils.commonutil.ToastUtil;
import com.gt.magicbox.widget.LoadingProgressDialog;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.yzq.zxinglibrary.android.CaptureActivityHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 调拨扫码
 *
 */
public class ScanImsTransferActivity extends BaseActivity {

    @BindView(R.id.preview)
    SurfaceView preview;
    @BindView(R.id.capture_scan_line)
    ImageView captureScanLine;
    /**
     * Shown only while the cart has entries, acting as a cart badge; hasProsAppBeanMap sets its
     * visibility.
     */
    @BindView(R.id.inventory_shop_num)
    TextView InventoryShopNum;

    /**
     * Kept so the decode callback can ignore scans while the cart popup is showing.
     */
    private BasePopupView inventoryPop;
    private LoadingProgressDialog loadingProgressDialog;

    private String token, shopId;

    private ZxingManager zxingManager;
    private boolean isOpenLight = false;


    /**
     * Request code for the choice screen, matched in onActivityResult.
     */
    private final int SCAN_INVENTORY_MORE_RESULT_CODE = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_inventory_layout);
        ButterKnife.bind(this);
        goneToolBar();
        setToolBarTitle("调拨扫码");
        initView();
        initData();
    }


    private void initView() {

    }

    /**
     * Runs from both onCreate and onResume, re-reading the extras each time; a missing extra
     * leaves the field null and doOnScanPros then rejects every scan.
     */
    private void initData() {
        if (getIntent() != null) {
            token = getIntent().getStringExtra("token");
            shopId = getIntent().getStringExtra("shopId");
            LogUtils.i("ScanImsTransferActivity token = " + token + ",shopId = " + shopId);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera is set up on every resume because onPause releases it.
        initScanCamera();
        initData();
    }

    private void initScanCamera() {
        //开启扫描线的动画
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0.9f);
        animation.setDuration(3000);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.RESTART);
        captureScanLine.startAnimation(animation);
        //初始化camera
        if (zxingManager == null) {
            // Created once per activity and reused on later resumes.
            zxingManager = new ZxingManager(this, preview);
        }
        zxingManager.init();
        zxingManager.setOnDecodeListener(new CaptureActivityHandler.OnDecodeListener() {
            @Override
            public void onResult(String result) {
                LogUtils.d("onResult =" + result);

                // Scans are ignored while the cart popup is open, so the cart is not changed
                // underneath it.
                if (inventoryPop != null && inventoryPop.isShow()) {
                    return;
                }

                // Drops a decode while MoreFastEvent.isDoubleClick(1500) reports a repeat, so one
                // barcode held at the lens is not counted several times.
                if (MoreFastEvent.isDoubleClick(1500)) {
                    return;
                }
                doOnScanPros(result);
            }
        });

    }

    public void doOnScanPros(String result) {
        // The scanned code, token and shopId must all be non-empty; otherwise only an error toast
        // is shown and no request is made.
        if (TextUtils.isEmpty(result) || TextUtils.isEmpty(token) || TextUtils.isEmpty(shopId)) {
            ToastUtil.getInstance().showError("调拨失败");
            return;
        }
        loadingProgressDialog = new LoadingProgressDialog(this);
        doOnTransfer(result);
    }

    private void doOnTransfer(String result) {
        Map<String, Object> params = new HashMap<>();
        // Requests the first page of up to ten products matching the scanned barcode.
        params.put("barCode", result);
        params.put("pageIndex", 1);
        params.put("pageCount", 10);
        HttpCall.getCommodityInOutApiService().newsInventoryScan(token, shopId, params)
                .compose(ResultTransformer.transformer(1001))
                .subscribe(new BaseObserver<List<StockCountProsAppBean>>() {

                    @Override
                    protected void onSuccess(List<StockCountProsAppBean> prosAppBeans) {
                        // The dialog is dismissed on both the success and the error path.
                        if (loadingProgressDialog != null) {
                            loadingProgressDialog.dismiss();
                        }
                        // A lookup answered after the screen closed adds nothing to the next
                        // screen's cart.
                        if (isDestroyed()) {
                            return;
                        }
                        doOnCheckStockCountPros(prosAppBeans);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                        if (loadingProgressDialog != null) {
                            loadingProgressDialog.dismiss();
                        }
                    }
                });
    }

    private void doOnCheckStockCountPros(List<StockCountProsAppBean> prosAppBeans) {
        // A null or empty result adds nothing and shows no message.
        if (prosAppBeans == null || prosAppBeans.isEmpty()) {
            return;
        }
        // Several products share this barcode, so the user must choose; each candidate is
        // pre-filled before the choice screen opens.
        if (prosAppBeans.size() > 1) {

            for (int i = 0; i < prosAppBeans.size(); i++) {
                // A product already in the cart shows its cart amount; a new one gets its returned
                // amount plus one, so a returned amount of 0 shows as 1.
                StockCountProsAppBean prosAppBean = ScanCanteenCached.prosAppBeanMap.get(prosAppBeans.get(i).getId());
                if (prosAppBean != null) {
                    prosAppBeans.get(i).setDishAmount(prosAppBean.getDishAmount());
                    prosAppBeans.get(i).setCount(prosAppBean.getCount());
                } else {
                    prosAppBeans.get(i).setDishAmount(prosAppBeans.get(i).getDishAmount() + 1);
                    // count always mirrors dishAmount after the increment.
                    prosAppBeans.get(i).setCount(prosAppBeans.get(i).getDishAmount());
                }
            }
            Intent intent = new Intent(getApplication(), ScanInventoryMoreResultActivity.class);
            intent.putExtra("token", token);
            intent.putExtra("shopId", shopId);
            intent.putExtra("transfer", true);
            // The cast needs the returned List implementation to be Serializable at runtime, or it
            // throws ClassCastException.
            intent.putExtra("StockCountProsAppBean", (Serializable) prosAppBeans);
            startActivityForResult(intent, SCAN_INVENTORY_MORE_RESULT_CODE);

        } else {

            //成功
            ToastUtil.getInstance().showToast("成功");

            // With a single match, an item already in the cart is incremented in place, otherwise
            // the returned bean is stored with its amount plus one; scanning one code three times
            // into an empty cart, starting from an amount of 0, gives 1, 2, then 3.
            StockCountProsAppBean prosAppBean = ScanCanteenCached.prosAppBeanMap.get(prosAppBeans.get(0).getId());
            if (prosAppBean != null) {
                prosAppBean.setDishAmount(prosAppBean.getDishAmount() + 1);
                prosAppBean.setCount(prosAppBean.getDishAmount());
                // Stores the same object under the same id again, so the map's size does not
                // change.
                ScanCanteenCached.prosAppBeanMap.put(prosAppBean.getId(), prosAppBean);
            } else {
                prosAppBeans.get(0).setDishAmount(prosAppBeans.get(0).getDishAmount() + 1);
                prosAppBeans.get(0).setCount(prosAppBeans.get(0).getDishAmount());
                ScanCanteenCached.prosAppBeanMap.put(prosAppBeans.get(0).getId(), prosAppBeans.get(0));
            }
            // The cart now has at least one entry, so the badge becomes visible.
            hasProsAppBeanMap();

        }
    }

    private void openFlashlight() {
        isOpenLight = !isOpenLight;
        // Toggles the light: the first press turns it on, the next turns it off.
        zxingManager.openFlashlight(isOpenLight);
    }

    @Override
    protected void onPause() {
        if (null != zxingManager) {
            // Releases the camera whenever the screen leaves the foreground; onResume opens it
            // again.
            zxingManager.releaseCamera();
        }
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode and data are ignored; the badge is recomputed from the shared map.
        if (requestCode == SCAN_INVENTORY_MORE_RESULT_CODE) {
            hasProsAppBeanMap();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingProgressDialog != null) {
            loadingProgressDialog.dismiss();
        }

        // The cart must be posted before the clear below, or an empty cart would be sent.
        doOnSendInShopData();

        // Clears the shared map so the next transfer session starts with an empty cart.
        ScanCanteenCached.prosAppBeanMap.clear();

    }


    @OnClick({R.id.ims_menu_layout, R.id.ims_light, R.id.ims_close_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ims_menu_layout:
                showShopCar();
                break;
            case R.id.ims_light:
                openFlashlight();
                break;
            case R.id.ims_close_layout:
                finish();
                break;
        }
    }

    private void showShopCar() {

        // A new list over the same bean objects, so the popup sees the current cart contents and
        // amounts.
        List<StockCountProsAppBean> prosAppBeans = new ArrayList<>();
        if (ScanCanteenCached.prosAppBeanMap != null && !ScanCanteenCached.prosAppBeanMap.isEmpty()) {
            prosAppBeans = new ArrayList<>(ScanCanteenCached.prosAppBeanMap.values());
        }

        inventoryPop = new XPopup.Builder(this)
                .maxHeight(UIUtils.getDimens(R.dimen.dp_600))
                .asCustom(new InventoryPop(this, token, shopId, -99L, 0, true, prosAppBeans, new OnIMSPopEventListener() {
                    @Override
                    public void stopScan() {
                        finish();
                    }

                    @Override
                    public void onDelete() {
                        hasProsAppBeanMap();
                    }
                }))
                .show();
    }

    private void doOnSendInShopData() {
        // Nothing is posted for an empty cart.
        if (ScanCanteenCached.prosAppBeanMap == null || ScanCanteenCached.prosAppBeanMap.isEmpty()) {
            return;
        }

        List<StockCountProsAppBean> prosAppBeans = new ArrayList<>();

        if (ScanCanteenCached.prosAppBeanMap != null && !ScanCanteenCached.prosAppBeanMap.isEmpty()) {
            prosAppBeans = new ArrayList<>(ScanCanteenCached.prosAppBeanMap.values());
        }
        if (!prosAppBeans.isEmpty()) {
            // Posts the whole cart serialized with fastjson on RxBus.
            RxBus.get().post(new RxH5ScanCodeBean(7, JSON.toJSONString(prosAppBeans)));
        }
    }

    private void hasProsAppBeanMap() {
        // Returns early when the badge view is not bound, so a late call cannot throw.
        if (InventoryShopNum == null) {
            return;
        }
        if (ScanCanteenCached.prosAppBeanMap == null || ScanCanteenCached.prosAppBeanMap.isEmpty()) {
            InventoryShopNum.setVisibility(View.GONE);
        } else {
            InventoryShopNum.setVisibility(View.VISIBLE);
        }
    }
}
