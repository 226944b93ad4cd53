/*
 * Builds each settings screen on its own and checks what it shows or saves. Bottom-navigation
 * choices reach Hawk when the toolbar's finish button is tapped. The camera screen picks up a
 * newly granted permission after a pause and resume. The notification screen shows the
 * notification flag set before it is built. Logging out goes through a confirmation dialog, starts
 * the loading screen and clears the login keys from Hawk; the test then polls the backend with the
 * old token until it is refused.
 */
package com.gt.magicbox.app;

import android.Manifest;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import cn.quaviro.dfchatlib.widget.HorizontalViewLine;

import com.gt.magicbox.R;
import com.gt.magicbox.TestBackend;
import com.gt.magicbox.app.settings.AppBottomNavigationSettingsActivity;
import com.gt.magicbox.app.settings.AppCameraActivity;
import com.gt.magicbox.app.settings.AppNotificationActivity;
import com.gt.magicbox.app.settings.AppSettingActivity;
import com.gt.magicbox.app.settings.MessageVoiceSettingActivity;
import com.gt.magicbox.http.BaseResponse;
import com.gt.magicbox.http.retrofit.HttpCall;
import com.gt.magicbox.main.LoadingActivity;
import com.gt.magicbox.utils.GT_API_Utils;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.TreeMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Settings: bottom tabs, camera and notification permissions, and logging out.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest extends MainScreens {

    @Test
    public void turnsTheCrmTabOff() throws Exception {
        AppBottomNavigationSettingsActivity screen = Robolectric.buildActivity(AppBottomNavigationSettingsActivity.class).setup().get();
        HorizontalViewLine crm = screen.findViewById(R.id.app_bottom_navigation_settings_crm);
        // Waits for the CRM switch to load as checked before unchecking it.
        TestBackend.waitUntil(crm::isCheck);
        crm.setCheck(false);
        tap(screen, R.id.toolbar_finish);
        assertTrue(screen.isFinishing());
        // Each default is the opposite of the expected value, so a key that was never written
        // fails its assert.
        assertFalse(Hawk.get("openBottomNavigationCrm", true));
        assertTrue(Hawk.get("openBottomNavigationOrderCenter", false));
    }

    @Test
    public void showsCameraAndPhotoPermissions() {
        ActivityController<AppCameraActivity> controller = Robolectric.buildActivity(AppCameraActivity.class).setup();
        AppCameraActivity screen = controller.get();
        assertEquals("已关闭", ((TextView) screen.findViewById(R.id.cameraValue)).getText().toString());
        // With the camera denied, the tip view is shown.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.cameraTip).getVisibility());
        // The photo tip opens the system's app-details settings page for this app.
        tap(screen, R.id.picTip);
        Intent settings = shadowOf(screen).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());

        // back from the system settings with the camera allowed
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Pausing and resuming updates the screen after the new grant, as coming back from the
        // system settings would.
        controller.pause().resume();
        assertEquals("已开启", ((TextView) screen.findViewById(R.id.cameraValue)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.cameraTip).getVisibility());
        // Only the camera was granted, so the photo permission still reads as off.
        assertEquals("已关闭", ((TextView) screen.findViewById(R.id.picValue)).getText().toString());
    }

    @Test
    public void showsNotificationPermission() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifications are turned off on Robolectric's NotificationManager shadow before the
        // screen is built, so the screen shows them as off from the start.
        shadowOf(manager).setNotificationsEnabled(false);
        AppNotificationActivity screen = Robolectric.buildActivity(AppNotificationActivity.class).setup().get();
        assertEquals("已关闭", ((TextView) screen.findViewById(R.id.messageValue)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.messageTip).getVisibility());
        tap(screen, R.id.voiceLayout);
        // The voice row opens the message voice settings, identified by the class name in its
        // explicit intent.
        assertEquals(MessageVoiceSettingActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logsOutBackToTheLauncher() throws Exception {
        login("gtcafe", "cafe123456", 301, "张三咖啡");
        // The token is read before logout, because the assert below expects "token" to be gone
        // from Hawk afterwards, and it is reused to query the backend.
        String token = Hawk.get("token");
        AppSettingActivity screen = Robolectric.buildActivity(AppSettingActivity.class).setup().get();
        tap(screen, R.id.settingLogout);
        // The logout button only shows a confirmation dialog; its positive button is what logs
        // out.
        tap(((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));

        assertEquals(LoadingActivity.class.getName(), started(LoadingActivity.class).getComponent().getClassName());
        // The default is true, so this assert passes only if "isLogin" was written as false.
        assertFalse(Hawk.get("isLogin", true));
        assertNull(Hawk.get("token"));
        assertNull(Hawk.get("LoginDataV2"));
        // the stand-in has ended the login too
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("busId", 10003);
        // Logout reaches the backend asynchronously, so the user-info call with the old token is
        // repeated until it answers with code 4003.
        TestBackend.waitUntil(() -> {
            // Because the map is a TreeMap, its keys are in sorted order both when getYiJIanSign
            // signs them and when the request sends them.
            BaseResponse answer = HttpCall.getApiService().getUserInfo(GT_API_Utils.getYiJIanSign(map), token, map).blockingFirst();
            return answer.getCode() == 4003;
        });
    }
}
