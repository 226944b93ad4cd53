/*
 * Shows whether the camera and storage permissions are granted and, for each one that is not,
 * shows a tip that opens the system app-details settings page. onResume checks both permissions
 * again every time the screen returns, so a change made in system settings shows when the user
 * comes back. A tap on either tip goes through onViewClicked to go2Setting.
 */
package com.gt.magicbox.app.settings;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.dfqin.grantor.PermissionsUtil;
import com.gt.magicbox.R;
import com.gt.magicbox.base.BaseActivity;

public class AppCameraActivity extends BaseActivity {

    @BindView(R.id.cameraKey)
    TextView cameraKey;
    @BindView(R.id.cameraValue)
    TextView cameraValue;
    @BindView(R.id.cameraLayout)
    RelativeLayout cameraLayout;
    @BindView(R.id.cameraTip)
    TextView cameraTip;
    @BindView(R.id.picKey)
    TextView picKey;
    @BindView(R.id.picValue)
    TextView picValue;
    @BindView(R.id.picLayout)
    RelativeLayout picLayout;
    @BindView(R.id.picTip)
    TextView picTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_camera_setting);
        ButterKnife.bind(this);
        setToolBarTitle("设置");
        // Html.fromHtml renders the font tag, so the trailing link text shows in blue inside a
        // plain TextView.
        String cameraStr = "相机/摄像头已关闭，多粉APP将不可使用摄像头。要修改相 机/摄像头，你可以在系统设置   <font color=\"#427be1\">去设置 </font>";
        cameraTip.setText(Html.fromHtml(cameraStr));
        String picStr = "照片访问已关闭，多粉APP将不可访问手机上照片。要访问 照片，你可以在系统设置中开启“存储权限”   <font color=\"#427be1\">去设置 </font>";
        picTip.setText(Html.fromHtml(picStr));
    }

    /**
     * 获取相机/摄像头权限
     */
    @Override
    protected void onResume() {
        // Checked in onResume rather than onCreate so the labels refresh after the user returns
        // from the settings page.
        boolean hasPermissionCamera = PermissionsUtil.hasPermission(this, Manifest.permission.CAMERA);
        cameraValue.setText(hasPermissionCamera ? "已开启" : "已关闭");
        cameraTip.setVisibility(hasPermissionCamera ? View.GONE : View.VISIBLE);


        //  获取照片访问权限
        boolean hasPermissionPic = PermissionsUtil.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The test is inverted compared with the camera label, but the result is the same: granted
        // shows the open text and hides the tip.
        picValue.setText(!hasPermissionPic ? "已关闭" : "已开启");
        picTip.setVisibility(hasPermissionPic ? View.GONE : View.VISIBLE);
        super.onResume();
    }

    /**
     * Opens the application-details settings screen. On other models the intent carries only the
     * app_package and app_uid extras. If startActivity throws, a second intent that carries only
     * the package Uri is started instead.
     */
    private void go2Setting() {
        try {
            Intent localIntent = new Intent();
            localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            localIntent.putExtra("app_package", getPackageName());
            localIntent.putExtra("app_uid", getApplicationInfo().uid);
            // Build.MODEL is compared as an exact string, so only that model name takes this
            // branch and gets a package Uri added.
            if ("MI 6".equals(Build.MODEL)) {
                localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                localIntent.setData(uri);
            }
            startActivity(localIntent);
        } catch (Exception e) {
            e.printStackTrace();
            // The fallback uses only the package Uri and drops the extras from the first attempt.
            Intent localIntent = new Intent();
            localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            localIntent.setData(uri);
            startActivity(localIntent);

        }
    }

    @OnClick({R.id.cameraTip, R.id.picTip})
    public void onViewClicked(View view) {
        // Both tips open the same settings page; the two cases differ only in which view was
        // tapped.
        switch (view.getId()) {
            case R.id.cameraTip:
                go2Setting();
                break;
            case R.id.picTip:
                go2Setting();
                break;
        }
    }
}
