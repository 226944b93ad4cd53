/*
 * Handles JPush broadcasts. For a custom message it speaks the voice content through Baidu TTS,
 * parses the payload into a ParentPushMessageBean, records msgId to projectTag and the latest bean
 * per tag in PushDataHelper, and posts the bean on RxBus, where MessageInfoActivity listens.
 * Extras containing "content" rewrite the stored LoginDataV2. For a tapped notification it looks
 * up the tag by msgId and opens MessageInfoActivity with that project's bean, or MainAppActivity
 * when the lookup returns a negative tag. Exceptions thrown in onReceive are caught and printed.
 */
package com.gt.magicbox.app.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import cn.gt.ttsbaidu.BaiduTtsInitHelper;
import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.gt.baselib.utils.BaseToast;
import com.gt.magicbox.app.MainAppActivity;
import com.gt.magicbox.base.BaseConstant;
import com.gt.magicbox.base.MyApplication;
import com.gt.magicbox.bean.AccountInfoBean;
import com.gt.magicbox.bean.LoginDataV2;
import com.gt.magicbox.bean.ParentPushMessageBean;
import com.gt.magicbox.bean.UpdateNoticeBean;
import com.gt.magicbox.utils.RxBus;
import com.gt.magicbox.utils.commonutil.LogUtils;
import com.orhanobut.hawk.Hawk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "jiguang-MyReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            // A broadcast without extras is ignored for both actions.
            if (bundle == null) {
                return;
            }
            if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
                // When BaseConstant.isDf() or isOem114() is true, custom messages are dropped
                // entirely, including account updates.
                if (BaseConstant.isDf() || BaseConstant.isOem114()) {
                    return;
                }
                //获取推送消息数据
                String messageContent = bundle.getString(JPushInterface.EXTRA_MESSAGE);
                //语音数据
                String extraMsg = bundle.getString(JPushInterface.EXTRA_MESSAGE);
                // Both strings come from EXTRA_MESSAGE, so the same JSON payload drives speech and
                // the list bean.
                handleExtraMsg(context, extraMsg);
                if (!TextUtils.isEmpty(messageContent)) {
                    //获取消息
                    ParentPushMessageBean messageBean = new Gson().fromJson(messageContent, ParentPushMessageBean.class);
                    if (messageBean == null) {
                        return;
                    }
                    // A non-empty notification title overrides the title parsed from the payload.
                    if (!TextUtils.isEmpty(bundle.getString(JPushInterface.EXTRA_TITLE))) {
                        messageBean.setTitle(bundle.getString(JPushInterface.EXTRA_TITLE));
                    }
                    String msgId = bundle.getString(JPushInterface.EXTRA_MSG_ID);//MessageId
                    //保存
                    PushDataHelper.setMsgIdMap(msgId, messageBean.getProjectTag());
                    // Tag 999 additionally posts an UpdateNoticeBean before the regular bean is
                    // stored and posted.
                    if (messageBean.getProjectTag() == 999) {
                        RxBus.get().post(new UpdateNoticeBean());
                    }
                    // The bean is stored before it is posted, so a subscriber that reads
                    // PushDataHelper sees the new entry.
                    PushDataHelper.setNewPushMessageBeanMap(messageBean.getProjectTag(), messageBean);
                    RxBus.get().post(messageBean);
                }
                //账号更新通知
                String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
                // A cheap substring check on the raw string comes before parsing, so extras
                // without "content" skip handlerAccountData.
                if (extras != null && !TextUtils.isEmpty(extras) && extras.contains("content")) {
                    LogUtils.d("JSONUtils.convertStandardJSONString(extra)=" + extras);
                    handlerAccountData(extras);
                }
            } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
                LogUtils.d(TAG, "[MyReceiver] 用户点击打开了通知");
                //根据msgId取出推送消息
                String msgId = bundle.getString(JPushInterface.EXTRA_MSG_ID);//MessageId
                int projectTag = PushDataHelper.getMsgIdMap(msgId);
                if (projectTag > -1) {
                    ParentPushMessageBean parentPushMessageBean = PushDataHelper.getParentPushMessageBean(projectTag);
                    // Nothing opens unless Hawk "isLogin" is true. The unread count is zeroed and
                    // saved back before the list screen starts.
                    if (parentPushMessageBean != null && (boolean) Hawk.get("isLogin", false)) {
                        parentPushMessageBean.setUnreadCount(0);
                        PushDataHelper.changePushMessageBean(parentPushMessageBean.getProjectTag(), parentPushMessageBean);
                        Intent i = new Intent(context, MessageInfoActivity.class);
                        // FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not
                        // an Activity.
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.putExtra("ParentPushMessageBean", parentPushMessageBean);//ParentPushMessageBean为可序列化对象
                        context.startActivity(i);
                    }
                } else {
                    Intent i = new Intent(context, MainAppActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析语音推送消息
     *
     * @param context  上下文
     * @param extraMsg 推送消息
     */
    private void handleExtraMsg(Context context, String extraMsg) {
        if (TextUtils.isEmpty(extraMsg)) {
            return;
        }
        ParentPushMessageBean messageBean = new Gson().fromJson(extraMsg, ParentPushMessageBean.class);
        if (messageBean != null) {
            try {
                // Speaks voiceContent playFrequency times, so a frequency of 0 or less produces no
                // speech.
                for (int i = 0; i < messageBean.getPlayFrequency(); i++) {
                    BaiduTtsInitHelper.getBaiDuTTS(context).speak(messageBean.getVoiceContent());
                }
            } catch (Exception e) {
                // Any exception from TTS is reported with a long toast and not rethrown.
                BaseToast.getInstance().showToast(MyApplication.getAppContext(), "百度TTS出错", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * 同步账号信息
     *
     * @param extras
     */
    private void handlerAccountData(String extras) {
        try {
            // Expected shape: the extras object has a string field "messageExtras" that is itself
            // JSON, and its "content" string is the AccountInfoBean JSON.
            JSONObject jsonObject = new JSONObject(extras);
            String messageExtras = jsonObject.getString("messageExtras");
            jsonObject = new JSONObject(messageExtras);
            AccountInfoBean accountInfoBean = new Gson().fromJson(jsonObject.getString("content"), AccountInfoBean.class);
            if (accountInfoBean != null) {
                LoginDataV2 loginDataV2 = (LoginDataV2) Hawk.get("LoginDataV2");
                // Stored login data is updated only when its userId equals the pushed busId and
                // busData exists.
                if (loginDataV2 != null && loginDataV2.getUserId() == accountInfoBean.getBusId()) {
                    if (loginDataV2.getBusData() != null) {
                        loginDataV2.getBusData().setHeadUrl(accountInfoBean.getHeadUrl());
                        loginDataV2.getBusData().setPhone(accountInfoBean.getPhone());
                        loginDataV2.getBusData().setName(accountInfoBean.getUName());
                        loginDataV2.getBusData().setRealName(accountInfoBean.getStaffName());
                        // The changed object is written back to Hawk so the update persists, then
                        // posted on RxBus for listeners.
                        Hawk.put("LoginDataV2", loginDataV2);
                        RxBus.get().post(accountInfoBean);
                    }
                }
            }

        } catch (JSONException e) {
            // Only JSONException is caught here; a Gson parse error propagates to the catch in
            // onReceive.
            LogUtils.e("handlerAccountData JSONException = " + e);
        }
    }
}
