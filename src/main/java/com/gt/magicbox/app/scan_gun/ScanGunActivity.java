/*
 * Turns the phone into a barcode scanner whose results go to a device picked from an equipment
 * list. Codes from the camera (through ZxingManager) or typed by hand pass through socketNotice,
 * which signs a request keyed by the chosen device's code. The chosen device lives in Hawk under
 * one fixed key: the bottom popup loads a paged device list and writes a pick back only on
 * confirm, while sending re-reads that key. A busy flag plus a delayed reset runnable keeps sends
 * at least 2200 ms apart. The camera is set up in onResume and released in onPause, and a
 * home-screen shortcut to this screen can be requested.
 */
package com.gt.magicbox.app.scan_gun;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.gt.baselib.utils.BaseToast;
import com.gt.magicbox.R;
import com.gt.magicbox.app.scan_gun.widget.DeviceSelectAdapter;
import com.gt.magicbox.base.BaseActivity;
import com.gt.magicbox.bean.ScanGunOnlineDevicesBean;
import com.gt.magicbox.camera.ZxingManager;
import com.gt.magicbox.http.BaseResponse;
import com.gt.magicbox.http.retrofit.HttpCall;
import com.gt.magicbox.http.rxjava.observable.ResultTransformer;
import com.gt.magicbox.http.rxjava.observer.BaseObserver;
import com.gt.magicbox.utils.GT_API_Utils;
import com.gt.magicbox.utils.HawkUtils;
import com.gt.magicbox.utils.KeyboardUtils;
import com.gt.magicbox.utils.commonutil.LogUtils;
import com.gt.magicbox.utils.commonutil.Utils;
import com.gt.magicbox.utils.voice.VoiceUtils;
import com.gt.magicbox.widget.CustomGridLayoutManager;
import com.gt.magicbox.widget.LoadingLayout;
import com.gt.magicbox.widget.LoadingProgressDialog;
import com.gt.magicbox.widget.PayTimeoutDialog;
import com.gt.magicbox.widget.PopupWindows;
import com.orhanobut.hawk.Hawk;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.yzq.zxinglibrary.android.CaptureActivityHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONException;

public class ScanGunActivity extends BaseActivity {


    @BindView(R.id.flashTextView)
    TextView flashTextView;
    @BindView(R.id.flashLayout)
    RelativeLayout flashLayout;
    @BindView(R.id.tip)
    TextView tip;
    @BindView(R.id.scanImageView)
    ImageView scanImageView;
    @BindView(R.id.switchScanCode)
    RelativeLayout switchScanCode;
    @BindView(R.id.rightImageView)
    ImageView rightImageView;
    @BindView(R.id.deviceName)
    TextView deviceName;
    @BindView(R.id.selectDevices)
    RelativeLayout selectDevices;
    @BindView(R.id.capture_scan_line)
    ImageView captureScanLine;
    @BindView(R.id.scanLayout)
    RelativeLayout scanLayout;
    @BindView(R.id.preview)
    SurfaceView preview;
    @BindView(R.id.cameraView)
    FrameLayout cameraView;
    @BindView(R.id.inputEditText)
    EditText inputEditText;
    @BindView(R.id.buttonLayout)
    LinearLayout buttonLayout;
    @BindView(R.id.confirm)
    Button confirm;
    @BindView(R.id.main)
    RelativeLayout main;
    @BindView(R.id.switchButton)
    Button switchButton;
    @BindView(R.id.cameraLayout)
    RelativeLayout cameraLayout;
    @BindView(R.id.addHome)
    RelativeLayout addHome;
    @BindView(R.id.addHomeTextView)
    TextView addHomeTextView;


    /**
     * Created once on the first resume and reused; init runs on every resume because onPause
     * releases the camera.
     */
    private ZxingManager zxingManager;
    /**
     * Last flash state asked for; the flash label text follows it on each toggle.
     */
    private boolean isOpenLight = false;

    /**
     * Replaced by a new popup each time the device selector is tapped.
     */
    private PopupWindows popupWindows;


    private List<ScanGunOnlineDevicesBean.RecordsBean> deviceList = new ArrayList<>();
    /**
     * Both stay null until the popup is first opened, so the list callback checks them before use.
     */
    LoadingLayout loadingLayout;
    SmartRefreshLayout refreshLayout;
    private DeviceSelectAdapter selectDataGridAdapter;
    private Handler handler = new Handler();
    /**
     * Holds the pending busy-flag reset so a newer call can cancel it before posting a fresh one.
     */
    private Runnable delayRunnable;
    /**
     * Set when a later page comes back shorter than pageSize; cleared on pull-to-refresh and when
     * the popup closes.
     */
    private boolean isLoadEndPage;
    /**
     * Busy flag: true from the start of a send until the delayed reset runs, 2200 ms after the
     * latest call to delaySetIsRequestingData.
     */
    private boolean isCodePayRequesting;
    private LoadingProgressDialog loadingProgressDialog;
    /**
     * Working selection: item clicks overwrite it in memory only, confirm saves it, and dismiss
     * and socketNotice reload it from storage, so an unconfirmed click is dropped.
     */
    private ScanGunOnlineDevicesBean.RecordsBean recordsBean;
    /**
     * One-based page index: refresh and dismiss set it to 1, load more adds one.
     */
    private int currentPage = 1;
    private int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_gun);
        setToolBarTitle("扫码枪");
        ButterKnife.bind(this);
        // Shows the last confirmed device as soon as the screen is built.
        setDeviceName();
    }

    private void setDeviceName() {
        // This key is shared with the confirm handler, the dismiss listener and socketNotice; all
        // must use the same string.
        recordsBean = Hawk.get("ScanGunOnlineDevicesBean.RecordsBean");
        if (recordsBean != null) {
            String deviceNameStr = "";
            // The device name is preferred and the code is the fallback, e.g. an empty name with
            // code A1 gives the label "设备号:A1".
            if (!TextUtils.isEmpty(recordsBean.getEq_name()))
                deviceNameStr = recordsBean.getEq_name();
            else
                deviceNameStr = recordsBean.getCode();
            // With nothing stored the label keeps whatever text the layout gives it.
            deviceName.setText("设备号:" + deviceNameStr);
        }
    }


    @Override
    protected void onResume() {
        // Restarts the scan-line animation and the decoder each time the screen returns, since
        // onPause released the camera.
        initCamera();

        // Schedules the busy-flag reset so a flag still set when the screen left is cleared 2200
        // ms after coming back.
        delaySetIsRequestingData();
        super.onResume();
    }

    private void initCamera() {
        //开启动画
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.9f);
        // The line slides from the top of its parent to 90% of its height in 3000 ms; a repeat
        // count of -1 repeats it forever, restarting from the top each pass.
        animation.setDuration(3000);
        animation.setRepeatCount(-1);
        animation.setRepeatMode(Animation.RESTART);
        captureScanLine.startAnimation(animation);

        if (zxingManager == null) {
            zxingManager = new ZxingManager(this, preview);
        }
        zxingManager.init();

        // A new decode listener is attached on every resume, replacing the one set before.
        zxingManager.setOnDecodeListener(new CaptureActivityHandler.OnDecodeListener() {
            @Override
            public void onResult(String b) {
                LogUtils.d("onResult b=" + b);
                // Every decoded code is sent; a second scan within the 2200 ms window is dropped
                // by socketNotice's busy flag.
                socketNotice(b);
                // Scanning is restarted after each result so the camera keeps decoding.
                if (zxingManager != null)
                    zxingManager.restartScanCode();
            }
        });

    }


    @Override
    protected void onPause() {
        // The null check covers a pause before the first initCamera has built the manager.
        if (zxingManager != null)
            zxingManager.releaseCamera();
        super.onPause();
    }

    /**
     * Fetches one page of equipment, page currentPage of size pageSize, filtered to type 3 and
     * sent as a JSON array.
     */
    private void getEqList() {
        List<Integer> types = new ArrayList<>();
        types.add(3);
        // TreeMap keeps the keys in sorted order; the signature is built from this same map and
        // sent with it, so the map must not change after signing.
        TreeMap<String, Object> paraMap = new TreeMap<>();
        paraMap.put("busId", HawkUtils.getHawkData("busId"));
        paraMap.put("current", currentPage);
        paraMap.put("shopId", HawkUtils.getHawkData("shopId"));
        paraMap.put("size", pageSize);
        paraMap.put("types", JSONObject.toJSON(types));

        String sign = GT_API_Utils.getYiJIanSign(paraMap);
        HttpCall.getApiService().eqList(sign, Hawk.get("token", ""), paraMap)
                .compose(ResultTransformer.transformer())
                .subscribe(new BaseObserver<ScanGunOnlineDevicesBean>() {
                    @Override
                    public void onSuccess(ScanGunOnlineDevicesBean data) {
                        // A null body shows the empty state and stops, leaving the adapter as it
                        // was.
                        if (data == null) {
                            if (loadingLayout != null)
                                loadingLayout.showEmpty();
                            return;
                        }
                        // Page 1 replaces the list; later pages append to it.
                        if (currentPage == 1) {
                            if (data.getRecords().size() == 0) {
                                if (loadingLayout != null)
                                    loadingLayout.showEmpty();
                                if (refreshLayout != null)
                                    refreshLayout.finishRefresh();
                            } else {
                                LogUtils.d("currentPage ==0 ");
                                if (selectDataGridAdapter != null) {
                                    // Clearing before adding keeps a refresh from duplicating
                                    // rows; resetNoMoreData turns load more back on after an
                                    // earlier end of list.
                                    selectDataGridAdapter.clear();
                                    selectDataGridAdapter.addAll(data.getRecords());
                                    refreshLayout.finishRefresh();
                                    refreshLayout.resetNoMoreData();
                                    loadingLayout.showContent();
                                }
                            }
                        } else {
                            if (refreshLayout == null)
                                return;
                            // An empty later page ends loading at once; a short one, e.g. 4
                            // records with pageSize 10, is appended and then marks no more data.
                            if (data.getRecords().size() == 0) {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                if (data.getRecords().size() < pageSize) {
                                    isLoadEndPage = true;
                                }
                                selectDataGridAdapter.addAll(data.getRecords());
                                if (isLoadEndPage) {
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                }
                            }
                            // Runs for every later page to stop the footer spinner, including
                            // after no more data was marked.
                            refreshLayout.finishLoadMore();
                        }

                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                    }
                });
    }

    @OnClick({R.id.switchButton, R.id.buttonLayout, R.id.confirm, R.id.flashLayout, R.id.selectDevices, R.id.addHome})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Shows the manual input panel, hides the camera and opens the keyboard on the input
            // field; buttonLayout below does the reverse.
            case R.id.switchButton:
                main.setVisibility(View.VISIBLE);
                cameraLayout.setVisibility(View.GONE);
                KeyboardUtils.showSoftInputFromWindow(ScanGunActivity.this, inputEditText);
                break;
            case R.id.buttonLayout:
                main.setVisibility(View.GONE);
                cameraLayout.setVisibility(View.VISIBLE);
                KeyboardUtils.HideKeyboard(inputEditText);
                break;
            case R.id.confirm:
                // Typed text goes through the same socketNotice path, so the same busy window and
                // device check apply; empty text only shows a toast.
                if (!TextUtils.isEmpty(inputEditText.getEditableText().toString())) {
                    socketNotice(inputEditText.getEditableText().toString());
                } else {
                    BaseToast.getInstance().showToast(ScanGunActivity.this, "发送内容不能为空~", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.flashLayout:
                isOpenLight = !isOpenLight;
                // Relies on zxingManager being built, which holds once the first onResume has run.
                zxingManager.openFlashlight(isOpenLight);
                if (isOpenLight)
                    flashTextView.setText("轻触关闭");
                else
                    flashTextView.setText("轻触照亮");
                break;
            case R.id.selectDevices:
                initPopuoWindow(selectDevices);
                break;
            case R.id.addHome:
                // The tip dialog appears only while isShortCutTip is true, but the shortcut
                // request is made on every tap.
                showShortCutDialog();
                createShortCut();
                break;
        }
    }


    /**
     * 在线设备选择弹窗
     */
    private void initPopuoWindow(View v) {
        // Requests page currentPage, which is 1 at this point because it starts at 1 and every
        // dismiss resets it.
        getEqList();

        popupWindows = new PopupWindows(ScanGunActivity.this);
        // A new popup is built each time, its height taken from the dp_295 dimension.
        View bottomView = popupWindows.initPopupWindow(R.layout.scan_gun_online_dev_select, (int) Utils.getContext().getResources().getDimension(R.dimen.dp_295));
        ImageView colseIcon = (ImageView) bottomView.findViewById(R.id.closeIcon);
        RecyclerView recyclerView = (RecyclerView) bottomView.findViewById(R.id.recyclerView);
        loadingLayout = (LoadingLayout) bottomView.findViewById(R.id.loadingLayout);
        refreshLayout = (SmartRefreshLayout) bottomView.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh resets paging and the end flag, then fetches page 1 again.
                currentPage = 1;
                isLoadEndPage = false;
                getEqList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page number is advanced before fetching, so the request asks for the next
                // page.
                currentPage++;
                getEqList();
            }
        });
        initRecyclerView(recyclerView);

        colseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindows != null)
                    popupWindows.dismiss();
            }
        });

        Button confirmButton = (Button) bottomView.findViewById(R.id.confirmButton);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saves the clicked device, if any, then updates the label; with no click the
                // stored device stays as it was.
                if (recordsBean != null)
                    Hawk.put("ScanGunOnlineDevicesBean.RecordsBean", recordsBean);
                setDeviceName();
                if (popupWindows != null)
                    popupWindows.dismiss();
            }
        });
        popupWindows.showAtLocation(v, Gravity.BOTTOM, 0, 0);

        popupWindows.setOnDimissListener(new PopupWindows.OnDimissListener() {
            @Override
            public void onDismiss() {
                // Closing resets paging for the next open and reloads the saved device, dropping
                // any pick that was not confirmed.
                currentPage = 1;
                isLoadEndPage = false;
                recordsBean = Hawk.get("ScanGunOnlineDevicesBean.RecordsBean");
            }
        });

    }

    private void initRecyclerView(RecyclerView recyclerView) {
        if (recyclerView == null)
            return;
        // 使用网格布局
        CustomGridLayoutManager layoutManager = new CustomGridLayoutManager(this, 3);
        // Three-column grid whose layout manager has scrolling turned off.
        layoutManager.setScrollEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        // A fresh adapter per popup; getEqList fills whichever adapter this field holds when the
        // response arrives.
        selectDataGridAdapter = new DeviceSelectAdapter(this, deviceList);
        selectDataGridAdapter.setOnItemClickListener(new DeviceSelectAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(View view, DeviceSelectAdapter.ViewHolder holder, int position, ScanGunOnlineDevicesBean.RecordsBean beans) {
                // A click only records the choice in memory; the confirm button is what saves it.
                recordsBean = beans;
            }
        });

        recyclerView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean b) {
                LogUtils.d("recyclerView b=" + b);
            }
        });
        recyclerView.setAdapter(selectDataGridAdapter);
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (selectDataGridAdapter != null)
                    selectDataGridAdapter.updateCurrentHolder();
                // Returning false lets the RecyclerView still handle the touch after the adapter's
                // holder is updated.
                return false;
            }
        });
    }

    /**
     * 将扫码内容发送到所选设备
     */
    public void socketNotice(String key) {
        // Calls during the busy window are dropped. The reset is scheduled before the flag is set,
        // so it clears 2200 ms later even if the request never finishes: scans at 0 ms and 1500 ms
        // send once, a scan at 2300 ms sends again.
        if (isCodePayRequesting)
            return;
        delaySetIsRequestingData();
        // The beep and busy flag come before any check, so a scan with no device selected still
        // beeps and still blocks sends for the window.
        VoiceUtils.playFileBeep();
        isCodePayRequesting = true;
        // An older dialog is closed first so only one loading dialog is held at a time.
        if (loadingProgressDialog != null)
            loadingProgressDialog.dismiss();
        loadingProgressDialog = new LoadingProgressDialog(this);
        loadingProgressDialog.show();
        if (!TextUtils.isEmpty(key)) {
            // The payload is a JSON object whose code field holds the scanned or typed text,
            // stored as a string under content.
            org.json.JSONObject orderObject = new org.json.JSONObject();
            try {
                orderObject.put("code", key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            TreeMap<String, Object> treeMap = new TreeMap<>();
            treeMap.put("content", orderObject.toString());
            // Re-read from storage so an unconfirmed pick in the popup is never used; with no
            // saved device a toast asks for one and the dialog closes.
            recordsBean = Hawk.get("ScanGunOnlineDevicesBean.RecordsBean");
            if (recordsBean == null) {
                BaseToast.getInstance().showToast(ScanGunActivity.this, "请先选要发送的设备~", Toast.LENGTH_SHORT).show();
                if (loadingProgressDialog != null)
                    loadingProgressDialog.dismiss();
                return;
            }
            if (!TextUtils.isEmpty(recordsBean.getCode())) {
                // The target key is "gun-" plus the device code, e.g. code A1 gives gun-A1; the
                // signature covers both content and key.
                String key2 = "gun-" + recordsBean.getCode();
                treeMap.put("key", key2);
                String sign = GT_API_Utils.getYiJIanSign(treeMap);
                HttpCall.getApiService().socketNotice(sign, treeMap)
                        .compose(ResultTransformer.transformerNoData())
                        .subscribe(new BaseObserver<BaseResponse>() {
                            @Override
                            public void onSuccess(BaseResponse data) {
                                LogUtils.i("onSuccess");
                                if (loadingProgressDialog != null)
                                    loadingProgressDialog.dismiss();
                                // The success toast shows only when the response code is 0; the
                                // dialog is closed either way.
                                if (data != null && data.getCode() == 0) {
                                    BaseToast.getInstance().showToast(ScanGunActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onError(Throwable t) {
                                // Errors and failures both close the dialog before the base
                                // observer handles them; only failures show a toast.
                                if (loadingProgressDialog != null)
                                    loadingProgressDialog.dismiss();
                                super.onError(t);
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                if (loadingProgressDialog != null)
                                    loadingProgressDialog.dismiss();
                                BaseToast.getInstance().showToast(ScanGunActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
                                super.onFailure(code, msg);
                            }
                        });
            } else {
                // A saved device with an empty code closes the dialog without sending or showing a
                // message.
                if (loadingProgressDialog != null)
                    loadingProgressDialog.dismiss();
            }
        }

    }


    /**
     * 防止连续扫码多次点击
     */
    private void delaySetIsRequestingData() {
        // Cancels any pending reset and posts a new one, so the flag clears 2200 ms after the
        // latest call rather than the first.
        if (handler != null) {
            if (delayRunnable != null)
                handler.removeCallbacks(delayRunnable);
            delayRunnable = new Runnable() {
                @Override
                public void run() {
                    isCodePayRequesting = false;
                }
            };
            handler.postDelayed(delayRunnable, 2200);
        }
    }


    /**
     * 是否需要弹窗提醒
     */
    private void showShortCutDialog() {
        // The tip flag defaults to true when unset.
        if (!Hawk.get("isShortCutTip", true))
            return;
        PayTimeoutDialog shortCutDialog = new PayTimeoutDialog(this, "已尝试添加到桌面", getResources().getString(R.string.short_cut_tip), R.style.HttpRequestDialogStyle);
        // Colours are ARGB ints with full alpha.
        shortCutDialog.getLeftButton().setTextColor(0xFF3FB4FF);
        shortCutDialog.getLeftButton().setText("设置");
        shortCutDialog.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The left button opens the system settings screen, then closes the dialog.
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                startActivity(intent);
                if (shortCutDialog != null)
                    shortCutDialog.dismiss();
            }
        });
        shortCutDialog.getRightButton().setTextColor(0xFFF04A4A);
        shortCutDialog.getRightButton().setText("知道了");
        shortCutDialog.getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (shortCutDialog != null)
                    shortCutDialog.dismiss();
            }
        });
        shortCutDialog.show();
    }


    /**
     * 添加快捷方式
     */
    private void createShortCut() {
        // API 26 and above pin the shortcut through ShortcutManager; older versions send the
        // legacy launcher broadcast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { //8.0以上
            ShortcutManager shortcutManager = (ShortcutManager) getSystemService(SHORTCUT_SERVICE);
            // When the launcher cannot pin shortcuts only a log line is written and nothing is
            // requested.
            boolean isAddPinShortcut = shortcutManager.isRequestPinShortcutSupported();
            LogUtils.i("启动器是否支持固定快捷方式: " + isAddPinShortcut);
            if (isAddPinShortcut) {
                // 创建一个Intent用来接收用户跳转回原应用
                Intent intent = new Intent(this, ScanGunActivity.class);
                intent.setAction(Intent.ACTION_VIEW);

                // The id scan_gun is the same on every request, so repeat taps ask to pin the same
                // shortcut.
                ShortcutInfo shortcutInfo = new ShortcutInfo.Builder(this, "scan_gun")
                        .setIcon(Icon.createWithResource(this, R.drawable.icon_scan_gun))
                        .setShortLabel("扫码枪") // 应用图标下面文字
                        .setLongLabel("扫码枪")
                        .setIntent(intent) // 设置点击事件
                        .build();
                // 回调的 Receiver
                Intent callbackIntent = new Intent(this, CallBackReceiver.class);
                // The callback intent targets CallBackReceiver; FLAG_UPDATE_CURRENT with request
                // code 0 updates the existing pending intent instead of adding another.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, callbackIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                // 申请添加
                shortcutManager.requestPinShortcut(shortcutInfo, pendingIntent.getIntentSender());
            }
        } else {
            // 7.1 及以下
            Intent intent = new Intent();
            // 打开应用的activity
            intent.setComponent(new ComponentName(getPackageName(), "com.gt.magicbox.app.scan_gun.ScanGunActivity"));
            // NEW_TASK is set because the launcher starts the shortcut from outside this app's
            // task; EXCLUDE_FROM_RECENTS keeps that launch out of the recent apps list.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

            // 设置快捷方式
            Intent shortcutIntent = new Intent();
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(this, R.drawable.icon_scan_gun));
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, "扫码枪");//快捷方式的名字
            // The legacy launcher install action, carrying icon, launch intent and name as extras.
            shortcutIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
            sendBroadcast(shortcutIntent);
        }
    }


    /**
     * Receives the pin-shortcut callback and only logs it.
     */
    public class CallBackReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.i("onReceive: 固定快捷方式的回调");
        }
    }
}
