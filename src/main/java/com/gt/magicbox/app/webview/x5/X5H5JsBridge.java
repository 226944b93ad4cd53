/*
 * Exposes native functions to script running in an X5 WebView page and routes each call to one of
 * three outcomes: posting an X5RxH5UpdateBean (or RxBusMainAppBean) on RxBus for a subscriber
 * elsewhere to act on, starting a native Activity with extras, or answering the page later by
 * loading a "javascript:" URL into the WebView. Calls that need a permission or a location fix run
 * their real work inside callbacks, so the page gets results asynchronously through
 * locationCallback or recordAudioCallback rather than as return values. Shared state is the
 * activity, context and WebView given at construction plus one AMapLocationClient that each
 * location request replaces. Several calls read values stored in Hawk (homeIndex, isLogin,
 * WorkbenchIndexBean) to decide whether to act at all.
 */
package com.gt.magicbox.app.webview.x5;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import cn.quaviro.dfchatlib.ui.activity.VideoPlayActivity;
import cn.quaviro.dfchatlib.util.JumpHelper;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gt.baselib.utils.BaseToast;
import com.gt.baselib.utils.MapUtils;
import com.gt.baselib.widget.popup.BaseMapNavigationPopup;
import com.gt.magicbox.Constant;
import com.gt.magicbox.R;
import com.gt.magicbox.app.coupon.distribute.OnlyCouponListActivity;
import com.gt.magicbox.app.inout_commodity.activity.InCommodityActivity;
import com.gt.magicbox.app.inout_commodity.activity.OutCommodityActivity;
import com.gt.magicbox.app.coupon.distribute.detail.CouponDetailActivity;
import com.gt.magicbox.app.coupon.distribute.detail.pg_coupon.PackageCouponDetailActivity;
import com.gt.magicbox.app.main.notice.RxBusMainAppBean;
import com.gt.magicbox.app.webview.AppWebActivity;
import com.gt.magicbox.app.webview.WebJsUtils;
import com.gt.magicbox.base.BaseConstant;
import com.gt.magicbox.bean.AppErpListBean;
import com.gt.magicbox.bean.AppMoreMenuItemBean;
import com.gt.magicbox.bean.FoodConsumeOrderBean;
import com.gt.magicbox.bean.GpsBean;
import com.gt.magicbox.bean.H5CouponDetailBean;
import com.gt.magicbox.bean.H5DownloadFileBean;
import com.gt.magicbox.bean.H5ShareBean;
import com.gt.magicbox.bean.H5SwitchScanArgsBean;
import com.gt.magicbox.bean.UploadMediaBean;
import com.gt.magicbox.bean.WorkbenchIndexBean;
import com.gt.magicbox.bean.X5RxH5UpdateBean;
import com.gt.magicbox.scan.ims.ScanImsTransferActivity;
import com.gt.magicbox.scan.ims.ScanInventoryActivity;
import com.gt.magicbox.setting.printersetting.PrinterConnectService;
import com.gt.magicbox.utils.BitmapHelper;
import com.gt.magicbox.utils.NewGpsUtils;
import com.gt.magicbox.utils.PermissionHelper;
import com.gt.magicbox.utils.RxBus;
import com.gt.magicbox.utils.commonutil.AppManager;
import com.gt.magicbox.utils.commonutil.Base64BitmapUtil;
import com.gt.magicbox.utils.commonutil.LogUtils;
import com.gt.magicbox.utils.commonutil.TimeUtils;
import com.gt.magicbox.utils.commonutil.ToastUtil;
import com.gt.magicbox.widget.PayTimeoutDialog;
import com.gt.magicbox.wxapi.WxUtil;
import com.orhanobut.hawk.Hawk;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class X5H5JsBridge {

    /**
     * Used only by the requestRecordAudio callbacks; the location paths reach the page through
     * appWebActivity.getWebView() instead.
     */
    private final WebView globalWebView;
    private Context context;
    private X5WebViewActivity appWebActivity;

    /**
     * Null until the first location request; useGaodeLocation destroys any previous client before
     * assigning a new one, so at most one client created here is live at a time.
     */
    AMapLocationClient mLocationClient = null;

    /**
     * Only stores the references; no listener or client is created until a bridge method runs.
     */
    public X5H5JsBridge(Context context, X5WebViewActivity appWebActivity, WebView globalWebView) {
        this.globalWebView = globalWebView;
        this.context = context;
        this.appWebActivity = appWebActivity;
    }



    /**
     * 开启相机扫码
     */
    @JavascriptInterface
    public void openScanQRCode() {
        LogUtils.d("X5H5JsBridge openScanQRCode");
        // Same event as the one-argument overload, with an empty string in place of the page's
        // code, under tag 1.
        RxBus.get().post(new X5RxH5UpdateBean("", 1));
    }


    /**
     * 开启相机扫码,携带参数
     */
    @JavascriptInterface
    public void openScanQRCode(String validateCode) {
        // validateCode is forwarded unchanged, including null if the page passes none.
        RxBus.get().post(new X5RxH5UpdateBean(validateCode, 1));
    }


    /**
     * 开启自定义相机,for mall商城扫码
     */
    @JavascriptInterface
    public void openScanQRCodeForMall() {
        LogUtils.d("X5H5JsBridge openScanQRCodeForMall");
        // Uses the payload-less constructor; the subscriber distinguishes this request only by tag
        // 5.
        RxBus.get().post(new X5RxH5UpdateBean(5));
    }

    /**
     * 切换pos/app扫码的样式
     */
    @JavascriptInterface
    public void openSwitchCamera(String tipText, String hintText, String buttonText) {
        // The three texts are bundled so the subscriber receives them together in one tag 8 event.
        H5SwitchScanArgsBean bean = new H5SwitchScanArgsBean(tipText, hintText, buttonText);
        LogUtils.d("X5H5JsBridge openSwitchCamera buttonText=" + buttonText);
        RxBus.get().post(new X5RxH5UpdateBean(bean, 8));
    }

    @JavascriptInterface
    public void getCarCodeFromAPI() {
        // Payload-less event with tag 16; the page gets no direct reply from this call.
        RxBus.get().post(new X5RxH5UpdateBean(16));
    }


    @JavascriptInterface
    public void toLogin() {
        LogUtils.d("X5H5JsBridge toLogin");
    }


    /**
     * 关闭当前WebActivity
     */
    @JavascriptInterface
    public void closeWebview() {
        LogUtils.d("X5H5JsBridge closeWebview");
        // Closes through AppManager's own record of the current activity rather than calling
        // finish on appWebActivity.
        AppManager.getInstance().finishActivity();
    }

    //调用电话拨号
    @JavascriptInterface
    public void phoneCall(String phoneNum) {

        // Bridge calls do not arrive on the UI thread, so the intent is started from a Runnable
        // posted to it. ACTION_DIAL only opens the dialer with the number filled in, e.g. "12345"
        // becomes "tel:12345"; the user still places the call.
        appWebActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + phoneNum);
                intent.setData(data);
                appWebActivity.startActivity(intent);
            }
        });
    }


    //控制header
    @JavascriptInterface
    public void hideBackButton(String arg) {
        LogUtils.d("X5H5JsBridge hideBackButton=" + arg + "  index=" + Hawk.get("homeIndex", ""));
        // Acts only when the stored homeIndex is exactly "CRM" or "看板"; with nothing stored the
        // default "" matches neither and the call is ignored.
        if (Hawk.get("homeIndex", "").equals("CRM")
                || Hawk.get("homeIndex", "").equals("看板")) {
            RxBus.get().post(new X5RxH5UpdateBean(arg, 3));
        }
    }

    @JavascriptInterface
    public void setTitleText(String title) {
        LogUtils.d("X5H5JsBridge setTitleText=" + title);
        // Same homeIndex gate as hideBackButton; the title goes out under tag 2.
        if (Hawk.get("homeIndex", "").equals("CRM")
                || Hawk.get("homeIndex", "").equals("看板")) {
            RxBus.get().post(new X5RxH5UpdateBean(title, 2));
        }
    }

    //控制header
    @JavascriptInterface
    public void showMenuSelect(String arg) {
        LogUtils.d("X5H5JsBridge showMenuSelect=" + arg);
        // Unlike the two header calls above, this one is not gated on homeIndex.
        RxBus.get().post(new X5RxH5UpdateBean(arg, 9));
    }

    @JavascriptInterface
    public void setRefreshMode(String arg) {
        LogUtils.d("X5H5JsBridge setRefreshMode=" + arg);
        // Null or empty input returns before the activity is consulted.
        if (TextUtils.isEmpty(arg)) {
            return;
        }
        if (appWebActivity != null) {
            if ("0".equals(arg)) {

            } else if ("1".equals(arg)) {

            }
        }
    }


    /**
     * 判断是否是POS门店
     */
    @JavascriptInterface
    public boolean getIsPos() {
        // True only when Constant.product equals the fourth entry of BaseConstant.PRODUCTS; the
        // boolean is returned synchronously to the calling script.
        boolean isPos = BaseConstant.PRODUCTS[3].equals(Constant.product);
        LogUtils.d("X5H5JsBridge getIsPos=" + isPos);
        return isPos;
    }

    /**
     * POS机打印
     */
    @JavascriptInterface
    public void printPreOrder(String json) {
        LogUtils.d("X5H5JsBridge printPreOrder= json=" + json);
        // A null or empty string does nothing and shows no message.
        if (!TextUtils.isEmpty(json)) {
            // Any parse or printing exception is caught here, so bad JSON ends in a toast instead
            // of reaching the page.
            try {
                Gson gson = new Gson();
                FoodConsumeOrderBean consumeOrderBean = gson.fromJson(json, FoodConsumeOrderBean.class);
                PrinterConnectService.printFoodConsumeOrder(consumeOrderBean);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.getInstance().showToast("POS机打印数据解析出错");
            }

        }
    }

    @JavascriptInterface
    public void addMember(String phone) {
        LogUtils.d("X5H5JsBridge addMember phone= " + phone);
        // The phone string is forwarded without validation under tag 4.
        RxBus.get().post(new X5RxH5UpdateBean(phone, 4));
    }

    @JavascriptInterface
    public void hideToolbar(String isShow) {
        LogUtils.d("hideToolbar isShow=" + isShow);
        // The raw string is forwarded as-is under tag 17; how "isShow" is read is up to the
        // subscriber.
        RxBus.get().post(new X5RxH5UpdateBean(isShow, 17));
    }

    /**
     * Flow: with the GPS provider off, a prompt is shown and the page is answered at once with an
     * empty location; with it on, fine-location permission is requested first on API levels that
     * need it, and useGaodeLocation then answers through locationCallback once a fix arrives.
     */
    @JavascriptInterface
    public void getLocation() {
        if (appWebActivity == null) {
            return;
        }

        LocationManager locationManager = (LocationManager) appWebActivity.getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked; an enabled network provider alone still takes the "GPS
        // off" branch.
        boolean gpsStatus = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        LogUtils.d("app-gps ok=" + gpsStatus);
        if (gpsStatus) {
            // Runtime permissions start at API 23, which is exactly SDK_INT above LOLLIPOP_MR1
            // (22); older devices go straight to locating.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                PermissionsUtil.requestPermission(appWebActivity, new PermissionListener() {
                            @Override
                            public void permissionGranted(@NonNull String[] permissions) {
                                LogUtils.d("requestPermission permissionGranted");
                                useGaodeLocation();
                            }

                            @Override
                            public void permissionDenied(@NonNull String[] permissions) {
                                // On denial only a toast is shown, and only if BaseToast returns
                                // one; locationCallback is not called on this path.
                                if (BaseToast.getInstance().showToast(appWebActivity, "请开启GPS授权",
                                        1) != null) {
                                    BaseToast.getInstance().showToast(appWebActivity, "请开启GPS授权",
                                            1).show();
                                }
                            }
                        },
                        Manifest.permission.ACCESS_FINE_LOCATION
                );


            } else {
                useGaodeLocation();
            }

        } else {
            if (appWebActivity != null) {

                // The dialog is built and shown from a Runnable posted to the UI thread because
                // this method runs off it.
                appWebActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PayTimeoutDialog mDialog = new PayTimeoutDialog(
                                appWebActivity,
                                "打开GPS定位服务",
                                "需要打开GPS功能，开启精准定位", R.style.HttpRequestDialogStyle);

                        NewGpsUtils.showOpenGpsDialog(mDialog, appWebActivity,
                                "请授权定位功能用来获取当前位置");
                    }
                });

                // The page receives the empty callback immediately, while the dialog is still
                // open; it does not wait for the user to turn GPS on.
                returnVoidLocation();
            }

        }
    }

    /**
     * Answers a pending request with locationCallback('') so the page is not left waiting, and
     * stops any running client. Nothing happens if the activity has no WebView.
     */
    private void returnVoidLocation() {
        if (appWebActivity.getWebView() != null) {
            appWebActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogUtils.d("X5H5JsBridge loadUrl=");
                    String callback = "javascript:locationCallback('')";
                    appWebActivity.getWebView().loadUrl(callback);
                    if (mLocationClient != null) {
                        mLocationClient.stopLocation();//停止定位
                    }
                }
            });
        }
    }

    /**
     * Builds a fresh client with getDefaultOption and a listener that converts the first usable
     * fix and sends it to the page through locationCallback.
     */
    private void useGaodeLocation() {
        LogUtils.d("X5H5JsBridge getLocation");
        AMapLocationListener mLocationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // One fix is enough: every answer, used or not, stops the client.
                if (mLocationClient != null) {
                    mLocationClient.stopLocation();//停止定位
                }

                // No activity or WebView, a null fix, or isLogin false (its default when unset)
                // all return silently, so the page gets no callback in those cases.
                if (appWebActivity == null || appWebActivity.getWebView() == null
                        || aMapLocation == null
                        || !(Boolean) Hawk.get("isLogin", false)) {
                    return;
                }
                double latitude = aMapLocation.getLatitude();
                double longitude = aMapLocation.getLongitude();

                // The page receives the coordinates returned by MapUtils.delta, not the raw fix; a
                // missing "lat" or "lon" entry drops the result.
                HashMap<String, Double> location = MapUtils.delta(latitude, longitude);
                Double lat = location.get("lat");
                Double lon = location.get("lon");
                if (lat == null || lon == null) {
                    return;
                }

                // The JSON is wrapped in single quotes so it reaches locationCallback as a string
                // the page must parse, e.g. if the bean serialises to {"a":1} the URL is
                // javascript:locationCallback('{"a":1}').
                final String gpsJson = "javascript:locationCallback('" + JSON.toJSONString(new GpsBean(lat, lon)) + "')";

                LogUtils.d("useGaodeLocation gpsJson = " + gpsJson);

                appWebActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.d("X5H5JsBridge loadUrl=");
                        appWebActivity.getWebView().loadUrl(gpsJson);
                    }
                });
            }
        };

        // Stopping and destroying the old client first keeps repeated getLocation calls from
        // leaving several clients reporting to older listeners.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        // Built with the application context so the client does not keep a reference to the
        // activity.
        mLocationClient = new AMapLocationClient(appWebActivity.getApplicationContext());
        mLocationClient.setLocationOption(getDefaultOption());
        mLocationClient.setLocationListener(mLocationListener);
        // Stop before start makes each request begin a fresh locating run.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.startLocation();
        }
    }


    /**
     * The options ask for continuous high-accuracy locating every 2000 ms with a 30000 ms network
     * timeout and mock locations allowed; the listener stops the client on its first callback, so
     * in practice one fix is delivered per request.
     */
    private AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//可选，设置定位模式，可选的模式有高精度、仅设备、仅网络。默认为高精度模式
        mOption.setGpsFirst(false);//可选，设置是否gps优先，只在高精度模式下有效。默认关闭
        mOption.setHttpTimeOut(30000);//可选，设置网络请求超时时间。默认为30秒。在仅设备模式下无效
        mOption.setInterval(2000);//可选，设置定位间隔。默认为2秒
        mOption.setNeedAddress(true);//可选，设置是否返回逆地理地址信息。默认是true
        mOption.setOnceLocation(false);//可选，设置是否单次定位。默认是false
        mOption.setOnceLocationLatest(false);//可选，设置是否等待wifi刷新，默认为false.如果设置为true,会自动变为单次定位，持续定位时不要使用
        mOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//可选， 设置网络请求的协议。可选HTTP或者HTTPS。默认为HTTP
        mOption.setSensorEnable(false);//可选，设置是否使用传感器。默认是false
        mOption.setWifiScan(true); //可选，设置是否开启wifi扫描。默认为true，如果设置为false会同时停止主动刷新，停止以后完全依赖于系统刷新，定位位置可能存在误差
        mOption.setMockEnable(true);//可选，设置是否允许模拟位置。默认为true，允许模拟位置
        return mOption;
    }


    //分享图片
    @JavascriptInterface
    public void shareImage(String param) {
        // Gson returns null for a null or empty param, which leads to the "500" toast below
        // instead of a tag 18 event.
        LogUtils.d("X5H5JsBridge shareImage jsonStr=" + param);
        Gson gson = new Gson();
        H5ShareBean h5ShareBean = gson.fromJson(param, H5ShareBean.class);
        LogUtils.d("X5H5JsBridge shareImage buttonText=" + (h5ShareBean != null ? h5ShareBean.getImageUrl() : null));
        if (h5ShareBean != null) {
            RxBus.get().post(new X5RxH5UpdateBean(h5ShareBean, 18));
        } else {
            // The toast uses the constructor's context rather than appWebActivity.
            BaseToast.getInstance().showToast(context, "分享图片失败:500", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 分享网页
     */
    @JavascriptInterface
    public void shareWebPage(String param) {
        LogUtils.d("X5H5JsBridge shareWebPage jsonStr=" + param);
        Gson gson = new Gson();
        // Same handling as shareImage; only the event tag (19) and the failure text differ.
        H5ShareBean h5ShareBean = gson.fromJson(param, H5ShareBean.class);
        LogUtils.d("X5H5JsBridge shareWebPage buttonText=" + (h5ShareBean != null ? h5ShareBean.getImageUrl() : null));
        if (h5ShareBean != null) {
            RxBus.get().post(new X5RxH5UpdateBean(h5ShareBean, 19));
        } else {
            BaseToast.getInstance().showToast(context, "分享网页失败:500", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Decodes the base64 image and writes it as a JPEG to the public Pictures directory; the page
     * gets no result. Nothing is written when decoding yields null.
     */
    @JavascriptInterface
    public void saveImage(String base64) {
        LogUtils.d("X5H5JsBridge shareWebPage saveImage=" + base64);
        if (!TextUtils.isEmpty(base64)) {
            Bitmap bmp = Base64BitmapUtil.base64ToBitmap(appWebActivity, base64);
            // The name has one-second resolution, from the "yyyy-MM-dd-HH-mm-ss" pattern, so two
            // saves within the same second target the same path.
            String millis2String = TimeUtils.millis2String(System.currentTimeMillis(), new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault()));
            File appDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    "df-share-" + millis2String + ".jpg");
            if (bmp != null) {
                BitmapHelper.saveBmp(bmp, appDir.getPath());
            }
        }

    }

    @JavascriptInterface
    public void setPasteboard(String content) {
        LogUtils.d("setPasteboard content=" + content);
        // The confirmation toast is shown after every call, whatever the content, including an
        // empty string.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(content);
        Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
    }


    /**
     * 设置工具栏菜单项
     */
    @JavascriptInterface
    public void setToolViewFunctions(String content) {
        LogUtils.d("setToolViewFunctions content=" + content);
        Gson gson = new Gson();
        // The TypeToken keeps the element type, which erasure would otherwise lose; without it
        // Gson would build a list of generic maps instead of AppMoreMenuItemBean objects.
        List<AppMoreMenuItemBean> appMenuItemList = gson.fromJson(content, new TypeToken<List<AppMoreMenuItemBean>>() {
        }.getType());
        // Null or empty input makes Gson return null, and then no event is posted.
        if (appMenuItemList != null) {
            LogUtils.d("setToolViewFunctions content=" + appMenuItemList.size());
            RxBus.get().post(new X5RxH5UpdateBean(appMenuItemList, 20));
        }
    }

    /**
     * 音频录制授权
     *
     * @return 0-已授权, 1-未授权
     */
    @JavascriptInterface
    public int requestRecordAudio() {
        // Returns 0 synchronously when already granted. Otherwise it starts the permission request
        // and returns 1 at once, and the real answer arrives later as recordAudioCallback(0) or
        // recordAudioCallback(1), so a page may see 1 followed by a callback of 0.
        LogUtils.d("requestRecordAudio");
        int status = 1;
        if (ContextCompat.checkSelfPermission(appWebActivity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            status = 0;
            LogUtils.d("requestRecordAudio  return " + status);
            return status;
        } else {
            PermissionHelper.checkPermissionAndInit(appWebActivity, Manifest.permission.RECORD_AUDIO, new PermissionHelper.OnPermissionGrantedListener() {
                @Override
                public void onGrantDo() {
                    appWebActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LogUtils.d("requestRecordAudio onGrantDo");
                            // The callback runs on the UI thread because WebView.loadUrl must be
                            // called there.
                            globalWebView.loadUrl("javascript:recordAudioCallback(0)");
                        }
                    });
                }

                @Override
                public void onDenied() {
                    LogUtils.d("requestRecordAudio onDenied");
                    appWebActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            globalWebView.loadUrl("javascript:recordAudioCallback(1)");
                        }
                    });
                }
            });
            LogUtils.d("requestRecordAudio  return " + status);
            return status;
        }

    }



    /**
     * 赠送优惠券
     */
    @JavascriptInterface
    public void giveCouponAsGift(String mobilePhone) {
        LogUtils.d("H5 :" + mobilePhone);
        // Both gift calls open the same screen with type 2; they differ only in which extra,
        // "mobilePhone" or "memberId", carries the identifier.
        Intent intent = new Intent(context, OnlyCouponListActivity.class);
        intent.putExtra("mobilePhone", mobilePhone);
        intent.putExtra("type", 2);
        context.startActivity(intent);
    }

    /**
     * 赠送优惠券(根据会员id)
     */
    @JavascriptInterface
    public void giveCouponAsGiftByMemberId(String mId) {
        LogUtils.d("H5 :" + mId);
        Intent intent = new Intent(context, OnlyCouponListActivity.class);
        intent.putExtra("memberId", mId);
        intent.putExtra("type", 2);
        context.startActivity(intent);
    }


    /**
     * H5调用原生优惠券详情页面
     */
    @JavascriptInterface
    public void goToCouponDetail(String json) {
        LogUtils.d("goToCouponDetail :" + json);
        Gson gson = new Gson();
        H5CouponDetailBean cpBean = gson.fromJson(json, H5CouponDetailBean.class);
        if (cpBean != null) {
            // isPg 0 opens the ordinary detail with the id under "cardId", 1 opens the package
            // detail with the same id under "pgId"; any other value opens nothing.
            switch (cpBean.getIsPg()) {
                case 0:   //普通优惠券详情
                    Intent ordinaryintent = new Intent(context, CouponDetailActivity.class);
                    ordinaryintent.putExtra("cardId", cpBean.getId());
                    context.startActivity(ordinaryintent);
                    break;
                case 1:  //大礼包
                    Intent packageCoupon = new Intent(context, PackageCouponDetailActivity.class);
                    packageCoupon.putExtra("pgId", cpBean.getId());
                    context.startActivity(packageCoupon);
                    break;
            }
        }


    }

    /**
     * 调用相册获取图片
     */
    @JavascriptInterface
    public void getPhotoWithType(String jsonStr) {
        LogUtils.d("getPhotoWithType ");
        // The JSON is forwarded unparsed under tag 50, unlike multiUploadMedia, which parses it
        // before posting.
        RxBus.get().post(new X5RxH5UpdateBean(jsonStr, 50));

    }


    /**
     * 调用默认相册
     */
    @JavascriptInterface
    public void multiUploadMedia(String jsonStr) {
        LogUtils.d("multiUploadMedia arg=" + jsonStr);
        // A parse failure shows a toast; null input gives a null bean and posts nothing.
        try {
            Gson gson = new Gson();
            UploadMediaBean uploadMediaBean = gson.fromJson(jsonStr, UploadMediaBean.class);
            if (uploadMediaBean != null) {
                RxBus.get().post(new X5RxH5UpdateBean(uploadMediaBean, 64));
            }
        } catch (Exception e) {
            ToastUtil.getInstance().showNewShort("调用相册参数转换出错");
        }

    }


    /**
     * 下载文件
     */
    @JavascriptInterface
    public void openFile(String arg) {
        LogUtils.d("openFile arg=" + arg);
        // Write permission is checked first and read permission only inside its grant callback;
        // only when both are granted is the tag 67 event posted, with the download flag false. A
        // denial at either step shows the same toast.
        PermissionHelper.checkPermissionAndInit(appWebActivity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                new PermissionHelper.OnPermissionGrantedListener() {
                    @Override
                    public void onGrantDo() {
                        PermissionHelper.checkPermissionAndInit(appWebActivity,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                new PermissionHelper.OnPermissionGrantedListener() {
                                    @Override
                                    public void onGrantDo() {

                                        RxBus.get().post(new X5RxH5UpdateBean(new H5DownloadFileBean(arg, false), 67));
                                    }

                                    @Override
                                    public void onDenied() {
                                        BaseToast.getInstance().showToast(appWebActivity,
                                                "请授予文件读写权限", Toast.LENGTH_SHORT).show();
                                    }
                                });

                    }

                    @Override
                    public void onDenied() {
                        BaseToast.getInstance().showToast(appWebActivity,
                                "请授予文件读写权限", Toast.LENGTH_SHORT).show();
                    }
                });

    }

    /**
     * 保存到本地文件夹
     */
    @JavascriptInterface
    public void saveFile(String arg) {
        LogUtils.d("saveFile arg=" + arg);

        // Same nested permission chain as openFile; only the flag (true) and the tag (66) differ.
        PermissionHelper.checkPermissionAndInit(appWebActivity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                new PermissionHelper.OnPermissionGrantedListener() {
                    @Override
                    public void onGrantDo() {
                        PermissionHelper.checkPermissionAndInit(appWebActivity,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                new PermissionHelper.OnPermissionGrantedListener() {
                                    @Override
                                    public void onGrantDo() {

                                        RxBus.get().post(new X5RxH5UpdateBean(new H5DownloadFileBean(arg, true), 66));
                                    }

                                    @Override
                                    public void onDenied() {
                                        BaseToast.getInstance().showToast(appWebActivity,
                                                "请授予文件读写权限", Toast.LENGTH_SHORT).show();
                                    }
                                });

                    }

                    @Override
                    public void onDenied() {
                        BaseToast.getInstance().showToast(appWebActivity,
                                "请授予文件读写权限", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 调用电子发票
     */
    @JavascriptInterface
    public void goToBill(String jsonStr) {
        LogUtils.d("goToBill arg=" + jsonStr);
        // Null or empty input opens nothing.
        if (jsonStr == null || TextUtils.isEmpty(jsonStr)) {
            return;
        }
        // WebJsUtils builds the invoice page address from the page's JSON string.
        String url = WebJsUtils.getInstance().urlBusId(appWebActivity, jsonStr);
        AppErpListBean bean = new AppErpListBean();
        bean.setNeedSaveWebView(false);
        Intent intent = new Intent(appWebActivity.getApplicationContext(), AppWebActivity.class);
        bean.setName("开发票");
        bean.setThemeColor("#FFFFFF");
        // Uses the same fixed id, -51, as toMinkuClientDetail, with setNeedSaveWebView(false).
        bean.setId(-51L);
        intent.putExtra("type", 0);
        intent.putExtra("AppErpListBean", bean);
        intent.putExtra("url", url);
        appWebActivity.startActivity(intent);
    }


    /**
     * 设置Title显示与隐藏
     *
     * @param visible 0: 不显示 , 1: 显示
     */
    @JavascriptInterface
    public void showAppTitleLayout(int visible) {
        // Any value other than 1 hides, e.g. 2 hides the title. The first argument, 0 here and 1
        // in showAppBottomLayout, tells subscribers which layout to change.
        RxBusMainAppBean rxBus = new RxBusMainAppBean(0, visible == 1);
        RxBus.get().post(rxBus);
    }

    /**
     * 设置底部Tab显示与隐藏
     *
     * @param visible 0: 不显示 , 1: 显示
     */
    @JavascriptInterface
    public void showAppBottomLayout(int visible) {
        RxBusMainAppBean rxBus = new RxBusMainAppBean(1, visible == 1);
        RxBus.get().post(rxBus);
    }

    /**
     * 跳转第三方知识库
     */
    @JavascriptInterface
    public void goToKnowledge() {
        LogUtils.d("goToKnowledge ");
        // Each level of the stored WorkbenchIndexBean is null-checked; if the knowledge URL is
        // missing or empty the call does nothing.
        WorkbenchIndexBean brokeData = Hawk.get("WorkbenchIndexBean");
        if (appWebActivity != null && brokeData != null &&
                brokeData.getIndexData() != null &&
                !TextUtils.isEmpty(brokeData.getIndexData().getKnowledgeUrl())) {
            JumpHelper.toKnowledgeUrl(appWebActivity.getApplicationContext(), brokeData.getIndexData().getKnowledgeUrl());
        }
    }

    /**
     * crm跳转app的聊天
     */
    @JavascriptInterface
    public void crmInitChat(String canMessage) {
        // Skipped once the activity is destroyed; the application context is passed to JumpHelper.
        if (appWebActivity != null && !appWebActivity.isDestroyed()) {
            JumpHelper.crmToChat(appWebActivity.getApplicationContext(), canMessage);
        }
    }


    /**
     * 进入客户详情页面
     */
    @JavascriptInterface
    public void toMinkuClientDetail(long clientId) {
        // Finds the first stored ERP entry whose erpModel is 55 and builds the client page from
        // its moreUrl, e.g. a moreUrl of "X" and clientId 7 give "X#/mk/page/client/detail?id=7",
        // which toMinKuUrl then completes.
        if (appWebActivity == null) {
            return;
        }
        WorkbenchIndexBean brokeData = Hawk.get("WorkbenchIndexBean");
        if (brokeData == null || brokeData.getErpData() == null || brokeData.getErpData().isEmpty()) {
            return;
        }

        WorkbenchIndexBean.ErpDataBean erpDataBean = null;
        String viewUrl = null;
        for (int i = 0; i < brokeData.getErpData().size(); i++) {
            // The first matching entry wins; later entries with the same model are ignored.
            if (brokeData.getErpData().get(i).getErpModel() == 55) {
                erpDataBean = brokeData.getErpData().get(i);
                viewUrl = brokeData.getErpData().get(i).getMoreUrl();
                break;
            }
        }
        if (erpDataBean == null || TextUtils.isEmpty(viewUrl)) {
            return;
        }

        String customerDetailUrl = viewUrl + "#/mk/page/client/detail?id=" + clientId;
        String url = WebJsUtils.getInstance().toMinKuUrl(appWebActivity, customerDetailUrl);
        AppErpListBean bean = new AppErpListBean();
        bean.setNeedSaveWebView(false);
        Intent intent = new Intent(appWebActivity.getApplicationContext(), AppWebActivity.class);
        // The name and theme colour come from the matched entry, unlike goToBill's fixed values.
        bean.setName(erpDataBean.getErpName());
        bean.setThemeColor(erpDataBean.getThemeColor());
        bean.setId(-51L);
        intent.putExtra("type", 0);
        intent.putExtra("AppErpListBean", bean);
        intent.putExtra("url", url);
        appWebActivity.startActivity(intent);
    }

    /**
     * 进销存: 商品入库, 商品出库, 盘点扫码 (count id, isGoon, isOpenStoreHouse) and 调拨扫码, with the
     * page's token and shop
     */
    @JavascriptInterface
    public void openStockIn(String token, String shopId) {
        // Each stock entry point differs only in the target screen; openStockScreen adds the token
        // and shopId extras to all four.
        openStockScreen(new Intent(context, InCommodityActivity.class), token, shopId);
    }

    @JavascriptInterface
    public void openStockOut(String token, String shopId) {
        openStockScreen(new Intent(context, OutCommodityActivity.class), token, shopId);
    }

    @JavascriptInterface
    public void openStockCountScan(String token, String shopId, long id, int isGoon, int isOpenStoreHouse) {
        // The count scan also carries id, isGoon and isOpenStoreHouse as extras under those same
        // names.
        openStockScreen(new Intent(context, ScanInventoryActivity.class).putExtra("id", id).putExtra("isGoon", isGoon)
                .putExtra("isOpenStoreHouse", isOpenStoreHouse), token, shopId);
    }

    @JavascriptInterface
    public void openStockTransferScan(String token, String shopId) {
        openStockScreen(new Intent(context, ScanImsTransferActivity.class), token, shopId);
    }

    private void openStockScreen(Intent intent, String token, String shopId) {
        // putExtra returns the same Intent, so the chained calls add the extras to the caller's
        // intent before it is started.
        context.startActivity(intent.putExtra("token", token).putExtra("shopId", shopId));
    }

    /**
     * 进入播放器
     */
    @JavascriptInterface
    public void playVideo(String videoUrl) {
        if (appWebActivity == null) {
            return;
        }
        // The URL is passed unchecked under "video_url"; the call does nothing when there is no
        // activity.
        Intent intent = new Intent(appWebActivity, VideoPlayActivity.class);
        intent.putExtra("video_url", videoUrl);
        appWebActivity.startActivity(intent);
    }


    /**
     * 打开地图导航
     */
    @JavascriptInterface
    public void openMapNavigation(String address, double toLat, double toLng) {
        if (appWebActivity == null) {
            return;
        }
        // The popup is shown over the activity with the destination address and coordinates the
        // page supplied.
        BaseMapNavigationPopup popup = new BaseMapNavigationPopup();
        popup.show(appWebActivity, address, toLat, toLng);
    }

    /**
     * 拉起分享
     */
    @JavascriptInterface
    public void shareToMiniWX(String userName, String path, String iconUrlTitle, String webPageTitle, String webPageUrl, boolean isOfficial, int miniType, String imageUrl) {
        LogUtils.d("shareToMiniWX");
        // Returns early when there is no activity, although WxUtil itself is not given the
        // activity.
        if (appWebActivity == null) {
            return;
        }
        WxUtil.shareToMiniWX(userName, path, iconUrlTitle, webPageTitle, webPageUrl, isOfficial, miniType, imageUrl);
    }

    @JavascriptInterface
    public void goToVipInfo(String content) {
        LogUtils.d("goToVipInfo = " + content);
    }
}
