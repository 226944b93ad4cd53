/*
 * Builds the settings screen as five rows that each open another screen, except logout, which asks
 * for confirmation first. One listener, this activity, serves every row, and onClick tells the
 * rows apart by view id. Logout tears the session down before it restarts the app.
 */
package com.gt.magicbox.app.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.gt.magicbox.FeedbackActivity;
import com.gt.magicbox.R;
import com.gt.magicbox.app.helper.CommonNetworkApiUtils;
import com.gt.magicbox.base.BaseActivity;
import com.gt.magicbox.base.MyApplication;
import com.gt.magicbox.main.LoadingActivity;
import com.gt.magicbox.utils.commonutil.AppManager;

/**
 * Settings (设置, from the "me" tab): bottom tabs, camera and photo permissions, notifications,
 * feedback, and logging out, which ends the login on the backend, stops push, clears the stored
 * session (MyApplication.logoutDeleteHawk) and starts the app anew at LoadingActivity.
 */
public class AppSettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Each row is given this activity as its click listener, so adding a row needs both a
     * setOnClickListener call here and a branch in onClick.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_setting);
        setToolBarTitle(getString(R.string.main_menu_setting));
        findViewById(R.id.settingBottomNavigation).setOnClickListener(this);
        findViewById(R.id.settingCamera).setOnClickListener(this);
        findViewById(R.id.settingNotification).setOnClickListener(this);
        findViewById(R.id.settingFeedback).setOnClickListener(this);
        findViewById(R.id.settingLogout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A view id that matches no branch does nothing.
        if (id == R.id.settingBottomNavigation) {
            startActivity(new Intent(this, AppBottomNavigationSettingsActivity.class));
        } else if (id == R.id.settingCamera) {
            startActivity(new Intent(this, AppCameraActivity.class));
        } else if (id == R.id.settingNotification) {
            startActivity(new Intent(this, AppNotificationActivity.class));
        } else if (id == R.id.settingFeedback) {
            startActivity(new Intent(this, FeedbackActivity.class));
        } else if (id == R.id.settingLogout) {
            // Logout runs only from the dialog's confirm button, and the dialog is dismissed
            // before any activity is finished.
            showDialog("", "确定退出当前账号？", "取消", "退出", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissDialog();
                    logout();
                }
            });
        }
    }

    private void logout() {
        // The backend call, the push stop and the clearing of the stored session all happen before
        // the activities are finished and the app restarts.
        CommonNetworkApiUtils.loginOutNew();
        JPushInterface.stopPush(this);
        MyApplication.logoutDeleteHawk();
        AppManager.getInstance().finishAllActivity();
        Intent intent = new Intent(this, LoadingActivity.class);
        // NEW_TASK together with CLEAR_TASK makes LoadingActivity the root of a fresh task, so
        // Back cannot return to a screen from the logged-out session.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
