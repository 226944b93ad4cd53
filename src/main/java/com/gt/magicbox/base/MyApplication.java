/*
 * Sets up the app process and holds process-wide state in static fields. onCreate saves the
 * application context, starts storage and several library modules on the main thread, and
 * registers a network callback. It then passes the remaining SDK setup to a pooled background
 * thread through delayInitMainData. The static fields include WebViews cached by page key, a work
 * WebView, an update flag and a card-reader handle. logoutDeleteHawk wipes the stored session keys
 * and then destroys every cached WebView. getAppContext ends the process if it is called before
 * onCreate has set the context.
 */
package com.gt.magicbox.base;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.util.Log;

import androidx.multidex.MultiDex;

import cn.quaviro.dfchatlib.app.DfChatLibApp;
import cn.quaviro.dfchatlib.sp.SpChat;
import cn.quaviro.dfchatlib.util.ThreadUtil;
import cn.gt.ttsbaidu.BaiduTtsInitHelper;
import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gt.baselib.app.BaseLibApp;
import com.gt.baselib.utils.BaseUtils;
import com.gt.electronic_scale.http.ElectronicScaleConstant;
import com.gt.lookstore.utils.LookStoreConstant;
import com.gt.magicbox.Constant;
import com.gt.magicbox.R;
import com.gt.magicbox.app.MainAppActivity;
import com.gt.magicbox.app.about.AboutActivity;
import com.gt.magicbox.app.push.PushDataHelper;
import com.gt.magicbox.app.webview.GlobalWebView;
import com.gt.magicbox.app.webview.x5.X5WebView;
import com.gt.magicbox.bean.NetworkNotifyBean;
import com.gt.magicbox.bean.RxH5UpdateBean;
import com.gt.magicbox.login.v2.LoginActivity;
import com.gt.magicbox.pay.sp.SpPax;
import com.gt.magicbox.sp.SpApp;
import com.gt.magicbox.utils.PermissionUtils;
import com.gt.magicbox.utils.RxBus;
import com.gt.magicbox.utils.commonutil.LogUtils;
import com.gt.magicbox.utils.commonutil.Utils;
import com.gt.magicbox.utils.commonutil.WebViewCacheUtils;
import com.gt.magicbox.utils.sunmi_print_utils.AidlUtil;
import com.gt.printer.http.LocalPrintConstant;
import com.orhanobut.hawk.Hawk;
import com.service.AliveService;
import com.sunmi.pay.hardware.aidlv2.readcard.ReadCardOptV2;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.xdandroid.hellodaemon.DaemonEnv;
import com.zxy.tiny.Tiny;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyApplication extends Application {
    /**
     * Single shared WebView, stored and read through setWorkWebView and getWorkWebView; neither
     * release method touches it.
     */
    private static GlobalWebView workWebView;
    /**
     * Per-page WebViews keyed by a name the caller picks. A put under an existing key replaces the
     * old view without destroying it; views are destroyed only in releaseCacheWebView.
     */
    private static HashMap<String, GlobalWebView> cacheWebView = new HashMap<>();
    private static HashMap<String, X5WebView> cacheX5WebView = new HashMap<>();
    /**
     * Flag that this class only stores and returns through isNeedUpdateApp and setNeedUpdateApp.
     */
    private static boolean needUpdateApp;
    public static ReadCardOptV2 mReadCardOptV2;
    /**
     * Assigned as the first step of onCreate; static so the static helpers can reach it without an
     * instance.
     */
    private static Context applicationContext;

    /**
     * If the context is still null (onCreate has not run), appExit kills the process, so the
     * return is reached only with a non-null context.
     */
    public static Context getAppContext() {
        if (applicationContext == null) {
            MyApplication.appExit();
        }

        return applicationContext;
    }

    /**
     * killProcess on the process's own pid ends the app at once, without running any lifecycle
     * callbacks.
     */
    public static void appExit() {
        int pid = android.os.Process.myPid();
        android.os.Process.killProcess(pid);
    }

    /**
     * Logout cleanup, in this order: drop pushed shop data, mark logged out, delete the stored
     * session keys, clear the shared-preference helpers, log out of chat, destroy the cached
     * WebViews, then stop push. It calls getAppContext, so it needs onCreate to have run.
     */
    public static void logoutDeleteHawk() {
        PushDataHelper.deleteAllShopList();
        // isLogin is written as false rather than deleted, so a later read finds an explicit false
        // and not an absent key.
        Hawk.put("isLogin", false);
        Hawk.delete("busId");
        Hawk.delete("bindId");
        Hawk.delete("shiftId");
        Hawk.delete("ShopInfoBean");
        Hawk.delete("StaffListBean");
        Hawk.delete("deviceName");
        Hawk.delete("reasonList");
        Hawk.delete("fixedMoneyList");
        Hawk.delete("gesturePSW");
        Hawk.delete("isLockScreen");
        Hawk.delete("OpenFixedMoneyQR");
        Hawk.delete("dfpay");
        Hawk.delete("wxpay");
        Hawk.delete("alipay");
        Hawk.delete("yipay");
        Hawk.delete("printerBean");
        Hawk.delete("token");
        Hawk.delete("shopName");
        Hawk.delete("AppErpListBean");
        Hawk.delete("ParentPushMessageBean");
        Hawk.delete("JdMsgIdMap");
        Hawk.delete("MemberAppBean");
        Hawk.delete("StaffDataBean.StaffListBean");
        Hawk.delete("UserInfoBean");
        Hawk.delete("isOpenPos");
        Hawk.delete("MessageUnreadCount");
        Hawk.delete("innerShopIdMap");
        Hawk.delete("experience");
        Hawk.delete("isShortCutTip");
        Hawk.delete("ScanGunOnlineDevicesBean.RecordsBean");
        Hawk.delete("LoginDataBean");
        Hawk.delete("LoginDataV2");
        Hawk.delete("busUserData");
        Hawk.delete("AppList");
        Hawk.delete("level");
        Hawk.delete("WorkbenchIndexBean");
        Hawk.delete("WorkbenchIndexBeanCrmUrl");
        Hawk.delete("WorkbenchIndexBeanOrderCenterUrl");
        Hawk.delete("GpsBean");
        Hawk.delete("MallDistributionBean");
        Hawk.delete("MealDetailBean");
        Hawk.delete("common_account");
        Hawk.delete("ErpHomeEditBean");
        Hawk.delete("isOpenLocalPrint");
        Hawk.delete("SearchShopDataBean");
        Hawk.delete("loginSuccessTime");
        Hawk.delete("HAS_WE_CHAT_AUTH");
        SpApp.deleteGetStaffLocationObtain();
        SpPax.delete();
        SpChat.deleteBusAccounts();
        SpChat.deleteBusAccountsUnread();
        cn.quaviro.dfchatlib.mimc.MimcManager.getInstance().logout();

        // Both release calls empty their maps, so any getCacheWebView or getCacheX5WebView lookup
        // after logout returns null.
        releaseCacheWebView();
        releaseX5CacheWebView();
        
        // Push is stopped last, after all stored state has been cleared.
        JPushInterface.stopPush(MyApplication.getAppContext());
    }

    /**
     * For each non-null view: detach both clients, turn off JavaScript, clear its cache, clear the
     * shared WebView cache, then destroy it. destroy comes last because the earlier calls act on a
     * live view. Null values are skipped.
     */
    public static void releaseCacheWebView() {
        for (GlobalWebView globalWebView : cacheWebView.values()) {
            if (globalWebView != null) {
                globalWebView.setWebChromeClient(null);
                globalWebView.setWebViewClient(null);
                globalWebView.getSettings().setJavaScriptEnabled(false);
                globalWebView.clearCache(true);
                WebViewCacheUtils.clearWebViewCache(MyApplication.getAppContext());
                globalWebView.destroy();
            }
        }

        // The map is cleared after the loop ends; removing entries while iterating values() would
        // throw ConcurrentModificationException.
        cacheWebView.clear();
    }

    /**
     * Same teardown as releaseCacheWebView, applied to the X5 views, and this map is also cleared
     * only after the loop.
     */
    public static void releaseX5CacheWebView() {
        for (X5WebView globalWebView : cacheX5WebView.values()) {
            if (globalWebView != null) {
                globalWebView.setWebChromeClient(null);
                globalWebView.setWebViewClient(null);
                globalWebView.getSettings().setJavaScriptEnabled(false);
                globalWebView.clearCache(true);
                WebViewCacheUtils.clearWebViewCache(MyApplication.getAppContext());
                globalWebView.destroy();
            }
        }

        cacheX5WebView.clear();
    }

    public static boolean isNeedUpdateApp() {
        return needUpdateApp;
    }

    public static void setNeedUpdateApp(boolean needUpdateApp) {
        MyApplication.needUpdateApp = needUpdateApp;
    }

    /**
     * Set to true in initSunmiAidl only for products PRODUCTS[5] and PRODUCTS[3]; otherwise it
     * stays false.
     */
    private boolean isAidl;

    @Override
    public void onCreate() {
        super.onCreate();
        applicationContext = getApplicationContext();
        // getProcessName returns null when no running-process entry matches this pid. onCreate
        // then stops here, and none of the steps below run.
        if (getProcessName(applicationContext) == null) {
            return;
        }
        Utils.init(applicationContext);
        BaseUtils.init(this);
        // Hawk has to be built before anything reads it, including the background steps that
        // delayInitMainData starts.
        Hawk.init(applicationContext).build();

        BaseLibApp.getInstance().init(this);
        DfChatLibApp.getInstance().initNetParam(this, getString(R.string.chat_name), Constant.ENV, Constant.YJ_BASE_URL);
        initLookStoreModule();
        LocalPrintConstant.initENV(Constant.ENV, applicationContext);
        BaiduTtsInitHelper.init(applicationContext);//百度TTS播报

        // The network callback is registered on the main thread. The slower SDK setup is queued
        // last, so onCreate returns without waiting for it.
        listenNetwork();
        delayInitMainData();
    }

    /**
     * Runs its steps one after another on a single pooled thread. Code that runs right after
     * onCreate, such as the first activity, may run before these steps have finished.
     */
    public void delayInitMainData() {
        ThreadUtil.getPool().execute(new Runnable() {
            @Override
            public void run() {
                initARouter();
                //初始化X5
                initX5();
                initUMeng();
                initUmengShare();
                checkIsSupportNFC();
                initLockScreen();
                initPushIndustryMap();
                initSunmiAidl();
                initBuglyUpdate();
                aliveService();

                Hawk.put("product", Constant.product);
                Hawk.put("oemName", getAppContext().getResources().getString(R.string.oem_name));
                
                // Tiny is given the Application itself, not a plain Context.
                Tiny.getInstance().init(MyApplication.this);
            }
        });
    }

    /**
     * Every module here is set up from the same Constant.ENV, so they all share the same
     * environment.
     */
    private void initLookStoreModule() {
        LookStoreConstant.getInstance().initBASEURL(Constant.ENV);
        com.gt.lookstore.utils.Utils.init(MyApplication.this);
        ElectronicScaleConstant.initENV(Constant.ENV);
    }

    /**
     * 开启保活服务
     */
    private void aliveService() {
        // 5 * 60 * 1000 = 300000 ms, which gives DaemonEnv a five-minute interval for
        // AliveService; the service is then started at once.
        DaemonEnv.initialize(getAppContext(), AliveService.class, 5 * 60 * 1000);
        startService(new Intent(getAppContext(), AliveService.class));
    }

    /**
     * 开启多dex加载
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so installing MultiDex here lets classes from
        // secondary dex files load during onCreate.
        MultiDex.install(this);
    }

    /**
     * bugly初始化，及更新配置
     */
    private void initBuglyUpdate() {
        // Only PRODUCTS[0] and PRODUCTS[4] configure upgrades and start Bugly; every other product
        // skips Bugly entirely.
        if (Constant.product.equals(BaseConstant.PRODUCTS[0]) || Constant.product.equals(BaseConstant.PRODUCTS[4])) {
            Beta.autoInit = true;// 初始化时自动检查更新
            Beta.upgradeCheckPeriod = 60 * 1000;// 升级检查周期为60s
            Beta.initDelay = 1 * 1000;// 延迟1s初始化
            Beta.largeIconId = R.mipmap.logo_magic_box;// 设置通知栏大图标
            Beta.smallIconId = R.mipmap.logo_magic_box;// 设置通知栏小图标
            Beta.autoDownloadOnWifi = true;  // 设置wifi下自动下载
            Beta.canShowUpgradeActs.add(MainAppActivity.class); // 添加可显示弹窗的Activity
            Beta.canShowUpgradeActs.add(AboutActivity.class); // 添加可显示弹窗的Activity，这里添加关于的界面
            Beta.canShowUpgradeActs.add(LoginActivity.class); // 添加可显示弹窗的Activity
            //自定义下载时样式
            Beta.upgradeDialogLayoutId = R.layout.dialog_update_bugly;
            Beta.strUpgradeDialogInstallBtn = "安裝";
            Beta.strUpgradeDialogCancelBtn = "取消";

            // Which app id Bugly.init gets depends on the product; the outer check guarantees one
            // of the two branches runs.
            if (Constant.product.equals(BaseConstant.PRODUCTS[4])) {
                Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID_1", false);
            } else if (Constant.product.equals(BaseConstant.PRODUCTS[0])) {
                Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID_2", false);
            }
        }
    }

    private void initSunmiAidl() {
        // The printer service is connected only for PRODUCTS[5] or PRODUCTS[3]; isAidl records
        // that the connection was requested.
        if (Constant.product.equals(BaseConstant.PRODUCTS[5]) || Constant.product.equals(BaseConstant.PRODUCTS[3])) {
            isAidl = true;
            AidlUtil.getInstance().connectPrinterService(this);
        }
    }

    /**
     * Registers a callback only on API 21 and above, and only if CHANGE_NETWORK_STATE is granted;
     * otherwise no network events are posted. It uses a default NetworkRequest with no capability
     * filters.
     */
    private void listenNetwork() {
        ConnectivityManager mConnectivityManager = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //改变网络状态
            if (PermissionUtils.checkPermission(MyApplication.this, Manifest.permission.CHANGE_NETWORK_STATE)) {
                NetworkRequest request = new NetworkRequest.Builder().build();
                mConnectivityManager.requestNetwork(request, new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onAvailable(Network network) {
                        LogUtils.d("NetworkRequest onAvailable=" + network.toString());
                        // When a network becomes available, posts NetworkNotifyBean(1) and
                        // RxH5UpdateBean(51) to RxBus subscribers before calling the superclass.
                        RxBus.get().post(new NetworkNotifyBean(1));//网络连接
                        RxBus.get().post(new RxH5UpdateBean(51));
                        super.onAvailable(network);
                    }

                    @Override
                    public void onLost(Network network) {
                        // When a network is lost, posts NetworkNotifyBean(0) and the same
                        // RxH5UpdateBean(51) as onAvailable, so subscribers get that update event
                        // for both changes.
                        RxBus.get().post(new NetworkNotifyBean(0));//网络断开
                        RxBus.get().post(new RxH5UpdateBean(51));
                        LogUtils.d("NetworkRequest onLost=" + network.toString());
                        super.onLost(network);
                    }
                });
            }
        }
    }

    private void initLockScreen() {
        // Defaults the lock-screen function to true only when the key is absent, so a stored false
        // is kept.
        if (Hawk.get("lockScreenFunction") == null) {
            Hawk.put("lockScreenFunction", true);
        }
    }

    /**
     * 检查设备是否支持NFC功能
     */
    private void checkIsSupportNFC() {
        // Writes true once an NFC adapter is present and never writes false, so a stored true
        // stays. When the flag is already true or there is no adapter, the empty branch writes
        // nothing. Any exception is printed and swallowed.
        try {
            NfcAdapter mNfcAdapter = NfcAdapter.getDefaultAdapter(this);
            if (Hawk.get("isSupportNFC", false) || mNfcAdapter == null) {

            } else {
                Hawk.put("isSupportNFC", true);
            }
            LogUtils.d("mNfcAdapterIsNull:" + (mNfcAdapter == null ? "true" : "false"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void initARouter() {
        // Registers the generated "app" route group explicitly before ARouter.init, so those
        // routes are known once init returns.
        com.alibaba.android.arouter.routes.ARouter$$Group$$app.register();
        ARouter.init(MyApplication.this);
    }

    private void initUMeng() {
        // PRODUCTS[0] or PRODUCTS[3] use the first key, and PRODUCTS[4] or PRODUCTS[5] use the
        // second. Other products skip init, but the logging and page-mode settings below still
        // run.
        if (Constant.product.equals(BaseConstant.PRODUCTS[0]) || Constant.product.equals(BaseConstant.PRODUCTS[3])) {
            UMConfigure.init(this, "YOUR_UMENG_APP_KEY_1", "Umeng", UMConfigure.DEVICE_TYPE_PHONE, null);
        } else if (Constant.product.equals(BaseConstant.PRODUCTS[4]) || Constant.product.equals(BaseConstant.PRODUCTS[5])) {
            UMConfigure.init(this, "YOUR_UMENG_APP_KEY_2", "Umeng", UMConfigure.DEVICE_TYPE_PHONE, null);
        }

        UMConfigure.setLogEnabled(true);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);

        //友盟统计
        UMConfigure.setProcessEvent(true);
    }

    private void initUmengShare() {
        // PRODUCTS[0] and PRODUCTS[3] register both WeChat and QQ; every other product registers
        // only the second WeChat pair. Both file-provider authorities are set for every product.
        if (Constant.product.equals(BaseConstant.PRODUCTS[0]) || Constant.product.equals(BaseConstant.PRODUCTS[3])) {
            //微信
            PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID_1", "YOUR_WECHAT_APP_SECRET_1");
            //QQ
            PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        } else {
            //微信
            PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID_2", "YOUR_WECHAT_APP_SECRET_2");
        }
        //微信
        PlatformConfig.setWXFileProvider("com.gt.magicbox.fileprovider");
        //QQ
        PlatformConfig.setQQFileProvider("com.gt.magicbox.fileprovider");
    }

    /**
     * Returns null when nothing is stored under keyName or after releaseX5CacheWebView has run.
     */
    public static X5WebView getCacheX5WebView(String keyName) {
        return cacheX5WebView.get(keyName);
    }

    /**
     * 每个页面独有的
     */
    public static GlobalWebView getCacheWebView(String keyName) {
        LogUtils.d("getCacheWebView keyName = " + keyName);
        return cacheWebView.get(keyName);
    }

    /**
     * Replaces any view already stored under key without destroying it.
     */
    public static void setX5CacheWebView(String key, X5WebView globalWebView) {
        cacheX5WebView.put(key, globalWebView);
    }

    /**
     * 每个页面独有的
     */
    public static void setCacheWebView(String key, GlobalWebView globalWebView) {
        LogUtils.d("setCacheWebView key = " + key);
        cacheWebView.put(key, globalWebView);
    }

    public static GlobalWebView getWorkWebView() {
        return workWebView;
    }

    public static void setWorkWebView(GlobalWebView workWebView) {
        MyApplication.workWebView = workWebView;
    }

    /**
     * 极光推送行业消息映射表
     */
    private void initPushIndustryMap() {
        // Maps push industry codes to display labels. The keys have gaps (0–11, 21–25, 32,
        // 96–100). Key 100 is built from the oem_name resource, and the whole map overwrites
        // "PushIndustryMap" on every launch.
        Map<Integer, String> map = new HashMap<>();
        map.put(0, "魔盒");
        map.put(1, "商品管理");
        map.put(2, "商超零售");
        map.put(3, "汽车");
        map.put(4, "门诊");
        map.put(5, "美业");
        map.put(6, "教育培训");
        map.put(7, "酒店");
        map.put(8, "员工食堂");
        map.put(9, "智慧餐饮");
        map.put(10, "诊所");
        map.put(11, "口腔");
        map.put(21, "会员");
        map.put(22, "优惠券");
        map.put(23, "商城");
        map.put(24, "样子");

        map.put(25, "应用消息");
        map.put(32, "CRM");
        map.put(98, "打印中心");
        map.put(99, "系统消息");
        map.put(96, "配送中心");
        map.put(100, getString(R.string.oem_name) + "助手");
        map.put(97, "评价助手");

        Hawk.put("PushIndustryMap", map);
    }

    /**
     * Scans the running app processes for the entry whose pid matches this process and returns its
     * name. It returns null for a null context or when no entry matches; onCreate uses it only as
     * a gate.
     */
    public String getProcessName(Context cxt) {
        if (cxt == null) {
            return null;
        }
        ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == android.os.Process.myPid()) {
                return procInfo.processName;
            }
        }
        return null;
    }

    /**
     * Starts X5 environment setup with the application context. The callback only logs whether the
     * view kernel loaded, and core-init completion is ignored.
     */
    private void initX5() {
        //x5内核初始化接口
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean arg0) {
                // x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。
                Log.d("app", " onViewInitFinished is " + arg0);
            }

            @Override
            public void onCoreInitFinished() {
            }
        };
        // x5内核初始化接口
        QbSdk.initX5Environment(getApplicationContext(), cb);
    }
}
