/*
 * Runs a barcode-scanning screen for one stock count. Each decoded code is looked up against the
 * count record named in the Intent. A single match has its amount raised by one and sent to the
 * server, while several matches open ScanInventoryMoreResultActivity so the user can pick.
 * Accepted products go into the static ScanCanteenCached.prosAppBeanMap, which both screens write,
 * the cart popup reads, the badge reflects and onDestroy clears. The camera is set up in onResume
 * and released in onPause. Leaving either reports the product count over RxBus or deletes the
 * count record, and when isGoon is 0 and products were counted, a save prompt comes first.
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

import com.gt.magicbox.R;
import com.gt.magicbox.app.inout_commodity.model.CommodityInfoModel;
import com.gt.magicbox.app.video.utils.UIUtils;
import com.gt.magicbox.base.BaseActivity;
import com.gt.magicbox.bean.RxH5ScanCodeBean;
import com.gt.magicbox.camera.ZxingManager;
import com.gt.magicbox.http.BaseResponse;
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
import com.gt.magicbox.widget.PayTimeoutDialog;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.yzq.zxinglibrary.android.CaptureActivityHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScanInventoryActivity extends BaseActivity {

    @BindView(R.id.preview)
    SurfaceView preview;
    @BindView(R.id.capture_scan_line)
    ImageView captureScanLine;
    /**
     * Only its visibility is changed here: it is visible while the shared map has entries and gone
     * when the map is empty; its text is never set.
     */
    @BindView(R.id.inventory_shop_num)
    TextView InventoryShopNum;

    /**
     * The session values below are read from the launching Intent in initData; a missing string
     * extra leaves null and a missing number leaves 0.
     */
    private String token;
    private String shopId;
    /**
     * Id of the stock count record sent with every request; doOnScanPros rejects any scan while it
     * is 0 or negative.
     */
    private long id;
    /**
     * 0 means closing with counted products asks whether to save; any other value sends the data
     * and closes without asking.
     */
    private int isGoon;
    /**
     * Not used here beyond being forwarded to the choice screen and the cart popup.
     */
    private int isOpenStoreHouse;

    /**
     * Flipped on each tap of the light button, so starting at false the first tap turns the
     * flashlight on.
     */
    private boolean isOpenLight = false;
    private ZxingManager zxingManager;
    private LoadingProgressDialog loadingProgressDialog;
    /**
     * Request code for the choice screen; onActivityResult matches only this code and ignores the
     * result code.
     */
    private final int SCAN_INVENTORY_MORE_RESULT_CODE = 101;//扫码多结果商品选择页

    private PayTimeoutDialog tipDialog;//提示弹框
    /**
     * Kept so the decode listener can drop scans while the cart popup is on screen.
     */
    private BasePopupView inventoryPop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_inventory_layout);
        ButterKnife.bind(this);
        goneToolBar();
        setToolBarTitle("扫码");
        initView();
        initData();
    }

    /**
     * Called from onCreate and again on every onResume, so the fields are re-read from the current
     * Intent each time the screen comes back.
     */
    private void initData() {
        if (getIntent() != null) {
            token = getIntent().getStringExtra("token");
            shopId = getIntent().getStringExtra("shopId");
            id = getIntent().getLongExtra("id", 0);
            isGoon = getIntent().getIntExtra("isGoon", 0);
            isOpenStoreHouse = getIntent().getIntExtra("isOpenStoreHouse", 0);
            LogUtils.i("ScanIMSActivity token = " + token + ",shopId = " + shopId + ",id = " + id + ",isGoon = " + isGoon + ",isOpenStoreHouse = " + isOpenStoreHouse);
        }
    }

    private void initView() {

    }

    /**
     * The camera is set up again on each resume because onPause releases it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initScanCamera();
        initData();
    }

    //初始化相机
    private void initScanCamera() {
        // Moves the scan line from the top of its parent to 90% of the parent's height; with
        // repeat count -1 and RESTART it loops forever, jumping back to the top every 3000 ms.
        TranslateAnimation mAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0f, TranslateAnimation.RELATIVE_TO_PARENT, 0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.9f);
        mAnimation.setDuration(3000);
        mAnimation.setRepeatCount(-1);
        mAnimation.setRepeatMode(Animation.RESTART);
        captureScanLine.startAnimation(mAnimation);

        // The manager is created once and reused, but init runs on every resume to reopen the
        // camera that onPause released.
        if (zxingManager == null) {
            zxingManager = new ZxingManager(this, preview);
        }
        zxingManager.init();
        zxingManager.setOnDecodeListener(new CaptureActivityHandler.OnDecodeListener() {
            @Override
            public void onResult(String result) {
                LogUtils.d("onResult =" + result);
                // Scans are ignored while the cart popup is showing, and also when
                // MoreFastEvent.isDoubleClick(1500) returns true.
                if (inventoryPop == null || !inventoryPop.isShow()) {
                    if (!MoreFastEvent.isDoubleClick(1500)) {
                        doOnScanPros(result);
                    }
                }
            }
        });
    }

    /**
     * 商品扫码
     */
    public void doOnScanPros(String result) {
        // Any empty input stops the scan with an error toast and no request. For example, a launch
        // without an "id" extra leaves id at 0, so every scan is rejected.
        if (TextUtils.isEmpty(result) || TextUtils.isEmpty(token) || TextUtils.isEmpty(shopId) || id <= 0) {
            ToastUtil.getInstance().showError("核销失败");
            return;
        }
        // A new loading dialog is made for each scan; the response handlers and onDestroy dismiss
        // it.
        loadingProgressDialog = new LoadingProgressDialog(this);
        doOnInventory(result);
    }

    private void doOnInventory(String result){
        // Query for the lookup: the scanned code and the count id, asking for the first page with
        // 10 entries per page.
        Map<String, Object> objectMap = new HashMap<>();
        objectMap.put("barCode", result);
        objectMap.put("id", id);
        objectMap.put("pageIndex", 1);
        objectMap.put("pageCount", 10);
        CommodityInfoModel.minKuScanPros(token, shopId, objectMap)
                .compose(ResultTransformer.transformer(1001))
                .subscribe(new BaseObserver<List<StockCountProsAppBean>>() {
                    @Override
                    protected void onSuccess(final List<StockCountProsAppBean> list) {
                        if (loadingProgressDialog != null) {
                            loadingProgressDialog.dismiss();
                        }
                        // The dialog is dismissed before the result is handled, so a follow-up
                        // request in doOnCheckStockCountPros runs without it.
                        doOnCheckStockCountPros(result, list);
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

    /**
     * An empty or null result does nothing, with no toast. More than one match hands the whole
     * list to the choice screen, and exactly one match is added directly.
     */
    private void doOnCheckStockCountPros(String result, final List<StockCountProsAppBean> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        if (list.size() > 1) {
            Intent intent = new Intent(getApplication(), ScanInventoryMoreResultActivity.class);
            intent.putExtra("token", token);
            intent.putExtra("shopId", shopId);
            intent.putExtra("id", id);
            intent.putExtra("isOpenStoreHouse", isOpenStoreHouse);
            // The list travels as a Serializable extra, and the choice screen reads it back under
            // the same key.
            intent.putExtra("StockCountProsAppBean", (Serializable) list);
            startActivityForResult(intent, SCAN_INVENTORY_MORE_RESULT_CODE);

        } else {
            // The amount is raised on the bean before the request, and the new total is what gets
            // sent. For example, a product whose amount comes back as 2 is sent with amount 3.
            list.get(0).setDishAmount(list.get(0).getDishAmount()+1);
            Map<String, Object> objectMap = new HashMap<>();
            objectMap.put("id", id);
            objectMap.put("attrsId", list.get(0).getProId());
            objectMap.put("amount", list.get(0).getDishAmount());
            CommodityInfoModel.minKuAddStockCountPros(token, shopId, objectMap)
                    .compose(ResultTransformer.transformerNoData(1001))
                    .subscribe(new BaseObserver<BaseResponse>() {
                        @Override
                        protected void onSuccess(final BaseResponse baseResponse) {
                            ToastUtil.getInstance().showToast("成功");
                            // Answered after the screen closed: the product stays out of the
                            // next count's cart.
                            if (isDestroyed()) {
                                return;
                            }
                            // Keyed by product id, so scanning the same product again replaces its
                            // entry; the map size therefore counts distinct products.
                            ScanCanteenCached.prosAppBeanMap.put(list.get(0).getProId(), list.get(0));
                            hasProsAppBeanMap();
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
    }

    //打开闪光灯
    private void openFlashlight() {
        isOpenLight = !isOpenLight;
        zxingManager.openFlashlight(isOpenLight);
    }

    /**
     * The camera is released before super.onPause so it is free while the screen is hidden;
     * onResume reopens it.
     */
    @Override
    protected void onPause() {
        //关闭相机
        if (zxingManager != null) {
            zxingManager.releaseCamera();
        }
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The choice screen writes the shared map itself, so returning from it, whether something
        // was chosen or not, only needs the badge refreshed.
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
        if (tipDialog != null){
            tipDialog.dismiss();
        }
        // The shared map is static, so clearing it here keeps this count's products out of the
        // next scanning session.
        ScanCanteenCached.prosAppBeanMap.clear();
    }

    @OnClick({R.id.ims_menu_layout, R.id.ims_light, R.id.ims_close_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ims_menu_layout://购物车
                showShopCar();
                break;
            case R.id.ims_light://开启/关闭闪光灯
                openFlashlight();
                break;
            case R.id.ims_close_layout:
                // With nothing counted, doOnSendInShopData deletes the count record without
                // waiting for the reply, and the screen closes at once.
                if (isGoon == 0) {
                    if (ScanCanteenCached.prosAppBeanMap == null || ScanCanteenCached.prosAppBeanMap.isEmpty()) {
                        doOnSendInShopData();
                        finish();
                    } else {
                        showTipDialog("是否保存盘点结果?");
                    }
                } else {
                    doOnSendInShopData();
                    finish();
                }
                break;
        }
    }

    //显示购物车
    private void showShopCar() {
        // The popup gets a copy of the map's values at the moment it opens, so scans made later
        // are not shown until it is opened again.
        List<StockCountProsAppBean> prosLists = new ArrayList<>();
        if (ScanCanteenCached.prosAppBeanMap != null && !ScanCanteenCached.prosAppBeanMap.isEmpty()) {
            prosLists = new ArrayList<>(ScanCanteenCached.prosAppBeanMap.values());
        }
        inventoryPop = new XPopup.Builder(this)
                .maxHeight(UIUtils.getDimens(R.dimen.dp_600))
                .asCustom(new InventoryPop(this, token, shopId, id, isOpenStoreHouse, false, prosLists,
                        new OnIMSPopEventListener() {
                            @Override
                            public void onDelete() {
                            }

                            // Mirrors the close button, except that with isGoon at 0 and an empty
                            // map it finishes without calling doOnSendInShopData.
                            @Override
                            public void stopScan() {
                                if (isGoon == 0) {
                                    if (ScanCanteenCached.prosAppBeanMap == null || ScanCanteenCached.prosAppBeanMap.isEmpty()) {
                                        finish();
                                    } else {
                                        showTipDialog("是否保存盘点结果?");
                                    }
                                } else {
                                    doOnSendInShopData();
                                    finish();
                                }
                            }
                        }));
        inventoryPop.show();
    }

    /**
     * With products counted, it posts RxH5ScanCodeBean with code 6 and the number of distinct
     * products as text (3 products gives "3"). With none, it deletes the count record but does not
     * close the screen itself.
     */
    private void doOnSendInShopData(){
        if (ScanCanteenCached.prosAppBeanMap != null && !ScanCanteenCached.prosAppBeanMap.isEmpty()) {
            RxBus.get().post(new RxH5ScanCodeBean(6, ScanCanteenCached.prosAppBeanMap.size() + ""));
        }else {
            doOnDeleteMinKuNewsStockDelete(false);
        }
    }

    //记录中是否有扫码数据
    private void hasProsAppBeanMap() {
        // Returns early when the badge field is null, so a late call does not touch a cleared
        // view.
        if (InventoryShopNum == null){
            return;
        }
        if (ScanCanteenCached.prosAppBeanMap != null && !ScanCanteenCached.prosAppBeanMap.isEmpty()) {
            InventoryShopNum.setVisibility(View.VISIBLE);
        }else {
            InventoryShopNum.setVisibility(View.GONE);
        }
    }

    /**
     * Follows the same rules as the close button, but for isGoon other than 0 it leaves through
     * super.onBackPressed instead of finish.
     */
    @Override
    public void onBackPressed() {
        if (isGoon == 0) {
            if (ScanCanteenCached.prosAppBeanMap == null || ScanCanteenCached.prosAppBeanMap.isEmpty()) {
                finish();
            } else {
                showTipDialog("是否保存盘点结果?");
            }
        } else {
            doOnSendInShopData();
            super.onBackPressed();
        }
    }

    private void showTipDialog(String content) {
        // A new dialog is built on each call; the field keeps the latest one so onDestroy can
        // dismiss it.
        tipDialog = new PayTimeoutDialog(ScanInventoryActivity.this, "温馨提示", content, R.style.HttpRequestDialogStyle);
        tipDialog.getLeftButton().setText("取消");
        tipDialog.getRightButton().setText("确定");
        tipDialog.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
                // Cancel discards the count: the record is deleted, and the screen closes once the
                // server replies.
                doOnDeleteMinKuNewsStockDelete(true);
            }
        });
        tipDialog.getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
                // Confirm keeps the count: the product total is posted over RxBus and the screen
                // closes at once.
                doOnSendInShopData();
                finish();
            }
        });
        tipDialog.show();
    }

    //取消盘点，删除盘点主单据
    private void doOnDeleteMinKuNewsStockDelete(final boolean need) {
        HttpCall.getCommodityInOutApiService().minKuNewsStockDelete(token, shopId, id)
                .compose(ResultTransformer.transformerNoData(1001))
                .subscribe(new BaseObserver<BaseResponse>(false) {
                    @Override
                    protected void onSuccess(final BaseResponse baseResponse) {
                        if (!isDestroyed()) {
                            if (need){
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if(!isDestroyed()){
                            if (need){
                                finish();
                            }
                        }
                    }
                });
    }

}
