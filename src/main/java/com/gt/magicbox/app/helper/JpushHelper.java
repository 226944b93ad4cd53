/*
 * Registers the device with JPush and keeps its alias and tags in step with the logged-in account
 * data stored in Hawk. initPush starts the SDK, queues the alias-and-tag task, and subscribes to
 * two RxBus events: a tag-update event that resends only the tags, and a push result event that
 * queues the whole task again for two error codes. The alias and tags are sent only while the Hawk
 * flag isLogin is true, and both carry an environment prefix chosen from Constant.ENV. The pending
 * task is shared static state on a main-thread Handler, so at most one send is queued at a time.
 */
package com.gt.magicbox.app.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;

import com.gt.magicbox.Constant;
import com.gt.magicbox.base.MyApplication;
import com.gt.magicbox.bean.AppErpListBean;
import com.gt.magicbox.bean.PushResultBean;
import com.gt.magicbox.bean.RxbusUpdateJpushTagBean;
import com.gt.magicbox.utils.HawkUtils;
import com.gt.magicbox.utils.RxBus;
import com.gt.magicbox.utils.commonutil.LogUtils;
import com.gt.magicbox.utils.commonutil.Utils;
import com.orhanobut.hawk.Hawk;

import io.reactivex.functions.Consumer;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class JpushHelper {
    private static final String TAG = "JpushHelper";
    private JpushHelper() {
    }

    /**
     * Bound to the main looper, so the alias-and-tag task runs on the UI thread whichever thread
     * queues it.
     */
    private static final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * A single shared instance; removeCallbacks in setAliasAndTag depends on this identity to drop
     * an earlier pending run.
     */
    private static final Runnable mSetAliasTagTask = new Runnable() {
        @Override
        public void run() {
            String alias = generateAlias();
            if (alias == null) {
                return;
            }
            LogUtils.d(TAG, "jiguang ====== " + alias);
            // Sequence number 1 is passed here and again for the tag call in setTag.
            JPushInterface.setAlias(Utils.getContext(), 1, alias);
            setTag(Utils.getContext());
        }
    };

    /**
     * The SDK is initialised and resumed first; the alias and tags are sent only when the queued
     * task runs five seconds later.
     */
    public static void initPush(Context context) {
        LogUtils.d(TAG, "init push");
        JPushInterface.setDebugMode(true);
        JPushInterface.init(context);
        JPushInterface.resumePush(context);

        setAliasAndTag();
        listenUpdateJTag();
        listenTagAliasOpResult();
    }

    private static void setTag(Context context) {
        //按环境添加前缀，正式环境无前缀
        String envPrefix = "";
        // ENV 0 gives "test_", 1 gives "pre_", and any other value leaves the prefix empty; for
        // example, ENV 0 and shop id 12 give the tag "test_shopId12".
        switch (Constant.ENV) {
            case 0:
                envPrefix = "test_";
                break;
            case 1:
                envPrefix = "pre_";
                break;
        }
        //设置标签
        Set<String> mSet = new HashSet<>();
        mSet.add(envPrefix + "zhuBusId"+ HawkUtils.getHawkData("busId"));
        mSet.add(envPrefix + "eqId"+ HawkUtils.getHawkData("eqId"));
        // bindId falls back to 0 when absent, which gives the tag "bindId0" after the prefix.
        mSet.add(envPrefix + "bindId"+ String.valueOf(Hawk.get("bindId",0)));
        mSet.add(envPrefix + "shopId"+ HawkUtils.getHawkData("shopId"));
        mSet.add(envPrefix + "Android");
        mSet.add(envPrefix + "all");

        //添加erp 类型标签
        List<AppErpListBean> erpList = Hawk.get("AppErpListBean");
        // Each ERP model adds one tag; the set drops repeats, so two entries with the same model
        // give one tag.
        if (erpList != null && erpList.size() > 0) {
            for (int i = 0; i < erpList.size(); i++) {
                mSet.add(envPrefix + "erpModel" + erpList.get(i).getErpModel());
            }
        }

        // The full set built above is sent in one call, rebuilt from the current Hawk values each
        // time.
        JPushInterface.setTags(context, 1, mSet);
    }


    /**
     * 收到更新标签事件时重新设置标签
     */
    private static void listenUpdateJTag() {
        RxBus.get().toObservable(RxbusUpdateJpushTagBean.class).subscribe(new Consumer<RxbusUpdateJpushTagBean>() {
            @Override
            public void accept(RxbusUpdateJpushTagBean rxResultBean) throws Exception {
                // Only the tags are resent here, at once and without the login check or the delay
                // that the alias path uses.
                JpushHelper.setTag(MyApplication.getAppContext());
            }
        });
    }

    /**
     * 监听标签结果
     */
    private static void listenTagAliasOpResult() {
        RxBus.get().toObservable(PushResultBean.class).subscribe(new Consumer<PushResultBean>() {
            @Override
            public void accept(PushResultBean pushResultBean) throws Exception {
                LogUtils.i(TAG, "listenTagAliasOpResult = " + pushResultBean.errorCode);
                // Only these two codes trigger a retry, which goes through setAliasAndTag and so
                // waits another five seconds and checks login again.
                if (pushResultBean.errorCode == 6002 || pushResultBean.errorCode == 6014) {
                    LogUtils.w(TAG, "retry to set alias and tags");
                    setAliasAndTag();
                }
            }
        });
    }

    private static void setAliasAndTag() {
        // Cancelling first collapses repeated calls within five seconds into one run, and a
        // logged-out state also cancels a run that is already queued.
        mHandler.removeCallbacks(mSetAliasTagTask);
        boolean isLogin = Hawk.get("isLogin", false);
        if (isLogin) {
            //延迟5秒设置
            mHandler.postDelayed(mSetAliasTagTask, 5000);
        }
    }

    /**
     * 别名：由环境前缀和childBusId组成，未登录时返回null
     */
    public static String generateAlias() {
        boolean isLogin = Hawk.get("isLogin", false);
        // The stopped flag is only logged and does not affect the returned alias.
        boolean stopped = JPushInterface.isPushStopped(Utils.getContext());
        if (!isLogin) {
            return null;
        }
        LogUtils.d(TAG, "jiguang jpush stopped? " + stopped);
        String envPrefix = "";
        switch (Constant.ENV) {
            case 0:
                envPrefix = "test_";
                break;
            case 1:
                envPrefix = "pre_";
                break;
        }
        // Example: ENV 1 and childBusId 7 give the alias "pre_7".
        String alias = envPrefix + HawkUtils.getHawkData("childBusId");
        LogUtils.i(TAG, "jiguang alias = " + alias);
        return alias;
    }
}
