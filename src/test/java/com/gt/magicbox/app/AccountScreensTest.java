package com.gt.magicbox.app;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gt.magicbox.R;
import com.gt.magicbox.TestBackend;
import com.gt.magicbox.WeChatApp;
import com.gt.magicbox.app.account.AccountActivity;
import com.gt.magicbox.app.account.AppWeChatAuthSettingActivity;
import com.gt.magicbox.bean.LoginDataV2;
import com.gt.magicbox.http.retrofit.HttpCall;
import com.gt.magicbox.login.AppBindPhoneActivity;
import com.gt.magicbox.utils.GT_API_Utils;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.TreeMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account screen (profile, avatar) and WeChat authorisation, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest extends MainScreens {

    @Test
    public void showsTheAccountAndChangesTheAvatarByCamera() throws Exception {
        login("gtcafe", "cafe123456", 301, "张三咖啡");
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        assertEquals("gtcafe", text(account, R.id.accountValue));
        assertEquals("138****0001", text(account, R.id.phoneValue));
        assertEquals("张三", text(account, R.id.nameValue));
        // With no email the field stays empty and the "not bound" text shows as its hint.
        assertEquals("未绑定", ((TextView) account.findViewById(R.id.emailValue)).getHint().toString());

        // Granted beforehand so the camera choice can start the capture screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        tap(account, R.id.headLayout);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The popup button with this id is the camera choice, as the capture action checked below
        // shows.
        tap(popup.getContentView().findViewById(R.id.device_rename_btn));
        Intent camera = shadowOf(account).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());

        // An 800×600 bitmap under "data", the extra in which a capture result without an output
        // file carries its picture.
        Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888));
        shadowOf(account).receiveResult(camera, Activity.RESULT_OK, photo);
        // base64Upload stores the picture, appUpdateMsg saves its address on the account
        TestBackend.waitUntil(() -> {
            LoginDataV2 data = Hawk.get("LoginDataV2");
            return data.getBusData().getHeadUrl().startsWith("http://localhost:" + TestBackend.PORT + "/files/");
        });
    }

    @Test
    public void bindsAndUnbindsWeChat() throws Exception {
        login("gtcafe", "cafe123456", 301, "张三咖啡");
        AppWeChatAuthSettingActivity screen = Robolectric.buildActivity(AppWeChatAuthSettingActivity.class).setup().get();
        TextView state = screen.findViewById(R.id.app_wechat_auth_setting_auth_state_tv);
        // the screen shows what the stand-in holds for the account
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("userId", Hawk.get("childBusId"));
        boolean bound = !HttpCall.getApiService().authList(GT_API_Utils.getYiJIanSign(map), Hawk.get("token", ""), map)
                .blockingFirst().getData().isEmpty();
        TestBackend.waitUntil(() -> (bound ? "解除授权" : "未授权").equals(state.getText().toString()));
        if (bound) {
            unbind(screen, state);
        }
        assertEquals("未授权", state.getText().toString());

        // Binding: WeChat answers the authorisation with a code, the stand-in turns it into an
        // openId, and the phone is confirmed by SMS on the bind screen.
        tap(state);
        // The state "bind" is what the screen's authorisation request is answered with.
        WeChatApp.answerAuth("wx-code-gtcafe", "bind");
        Intent bindIntent = started(AppBindPhoneActivity.class);
        assertTrue(bindIntent.getBooleanExtra("IS_AUTH_BIND", false));
        AppBindPhoneActivity bind = Robolectric.buildActivity(AppBindPhoneActivity.class, bindIntent).setup().get();
        ((EditText) bind.findViewById(R.id.app_login_bind_phone_number_et)).setText("13800000001");
        // Read before asking for a code, so an older code for the same phone isn't taken for the
        // new one.
        final String before = TestBackend.smsCode("13800000001");
        tap(bind, R.id.app_login_bind_verify_tv);
        final String[] code = new String[1];
        TestBackend.waitUntil(() -> {
            code[0] = TestBackend.smsCode("13800000001");
            return code[0].matches("\\d{6}") && !code[0].equals(before);
        });
        ((EditText) bind.findViewById(R.id.app_login_bind_verify_number_et)).setText(code[0]);
        tap(bind, R.id.app_login_bind_phone_next_bt);
        TestBackend.waitUntil(bind::isFinishing);
        // Hands the bind screen's result back to the authorisation screen, which then shows the
        // bound label.
        shadowOf(screen).receiveResult(bindIntent, Activity.RESULT_OK, shadowOf(bind).getResultIntent());
        TestBackend.waitUntil(() -> "解除授权".equals(state.getText().toString()));
        assertTrue(Hawk.get("HAS_WE_CHAT_AUTH", false));

        unbind(screen, state);
        // The default is true, so this holds only if unbinding stored false.
        assertEquals(false, Hawk.get("HAS_WE_CHAT_AUTH", true));
    }

    /**
     * Tapping the state label of a bound account opens a confirm dialog; its positive button
     * unbinds, and the label returns to the unbound text.
     */
    private static void unbind(Activity screen, TextView state) throws Exception {
        tap(state);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        TestBackend.waitUntil(() -> "未授权".equals(state.getText().toString()));
    }
}
