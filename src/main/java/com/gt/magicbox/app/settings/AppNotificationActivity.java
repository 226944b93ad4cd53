/*
 * Shows whether notifications are enabled for the app, with a tip that opens the system
 * notification settings and a row that opens MessageVoiceSettingActivity. onResume reads the
 * notification state again every time the screen returns, so a change made in system settings
 * shows on return. Taps on the tip and on the voice row both go through onViewClicked.
 */
package com.gt.magicbox.app.settings;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gt.magicbox.R;
import com.gt.magicbox.base.BaseActivity;

public class AppNotificationActivity extends BaseActivity {

    @BindView(R.id.messageKey)
    TextView messageKey;
    @BindView(R.id.messageValue)
    TextView messageValue;
    @BindView(R.id.messageLayout)
    RelativeLayout messageLayout;
    @BindView(R.id.messageTip)
    TextView messageTip;
    String tip = " 去设置";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_message_setting);
        ButterKnife.bind(this);
        setToolBarTitle("消息设置");
        String messageStr = "多粉APP的新消息通知已关闭，手机上将不再接收消息通知。" +
                " 要修改通知，你可以在系统设置中修改  <font color=\"#427be1\">去设置 </font>";
        messageTip.setText(Html.fromHtml(messageStr));
    }

    /**
     * 获取推送通知权限
     */
    @Override
    protected void onResume() {
        // NotificationManagerCompat reports the app-level notification switch; reading it here
        // means the label and tip refresh after the user returns from settings.
        boolean isNotifyEnable = NotificationManagerCompat.from(this).areNotificationsEnabled();
        messageValue.setText(isNotifyEnable ? "已开启" : "已关闭");
        messageTip.setVisibility(isNotifyEnable ? View.GONE : View.VISIBLE);
        super.onResume();
    }

    /**
     * 推送权限设置
     */
    private void go2Setting() {
        try {
            Intent localIntent = new Intent();
            localIntent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            localIntent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
            localIntent.putExtra("app_package", getPackageName());
            localIntent.putExtra("app_uid", getApplicationInfo().uid);
            if ("MI 6".equals(Build.MODEL)) {
                localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                localIntent.setData(uri);
            }
            startActivity(localIntent);
        } catch (Exception e) {
            e.printStackTrace();
            Intent localIntent = new Intent();
            localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            localIntent.setData(uri);
            startActivity(localIntent);
        }
    }

    /**
     * voiceLayout has no field in the activity; it is bound only for its click.
     */
    @OnClick({R.id.messageTip, R.id.voiceLayout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.messageTip:
                go2Setting();
                break;
            case R.id.voiceLayout:
                startActivity(new Intent(AppNotificationActivity.this,MessageVoiceSettingActivity.class));
                break;
        }
    }


}
