/*
 * Tests WeChat login and the binding of a WeChat openId to a phone. bindPhone opens
 * AppBindPhoneActivity with an openId and a flag saying whether the binding came from the
 * authorisation settings, verifies the phone by SMS code and taps next. A settings binding returns
 * a result to its caller. A login binding goes on to log in, through AppLoginChooseAccountActivity
 * when the phone has several accounts. WeChatApp.install and answerAuth play the WeChat app's side
 * of the authorisation.
 */
package com.gt.magicbox.login;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.gt.magicbox.R;
import com.gt.magicbox.TestBackend;
import com.gt.magicbox.WeChatApp;
import com.gt.magicbox.app.MainAppActivity;
import com.gt.magicbox.bean.login.ThirdLoginAccountBean;
import com.gt.magicbox.login.v2.LoginActivity;
import com.gt.magicbox.wxapi.WxUtil;
import com.orhanobut.hawk.Hawk;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WeChatLoginTest extends LoginScreens {
    /**
     * Set only by the tests that build LoginActivity, so restoreBindings can destroy it; it stays
     * null otherwise.
     */
    private ActivityController<LoginActivity> loginScreen;

    @After
    public void restoreBindings() {
        // Destroys the login screen so its lifecycle ends before the next test builds its own.
        if (loginScreen != null) {
            loginScreen.destroy();
        }
        // Every account these tests may bind is unbound, whether or not the test reached the
        // binding, so each test starts with no openId bound.
        for (String account : new String[]{"gtshop", "gtshop_cashier", "gtcafe", "dfty", "wzoem"}) {
            TestBackend.store().unbind(TestBackend.store().account(account), 1);
        }
    }

    private AppBindPhoneActivity bindPhone(String openId, boolean authBind, String phone) throws Exception {
        // These extra keys are the ones logsInWithWeChatFromTheLoginScreen finds on the intent the
        // app itself starts.
        Intent intent = new Intent().putExtra("WE_CHAT_OPEN_ID", openId).putExtra("IS_AUTH_BIND", authBind);
        AppBindPhoneActivity activity = Robolectric.buildActivity(AppBindPhoneActivity.class, intent).setup().get();
        typePhoneAndCode(activity, phone, R.id.app_login_bind_phone_number_et, R.id.app_login_bind_verify_tv, R.id.app_login_bind_verify_number_et);
        tap(activity, R.id.app_login_bind_phone_next_bt);
        return activity;
    }

    @Test
    public void bindingFromTheAuthorisationSettingsReturnsBound() throws Exception {
        AppBindPhoneActivity activity = bindPhone("o_test_auth_bind", true, "13800000003");

        // The binding request is asynchronous, so the test waits for the screen to finish before
        // reading its result.
        TestBackend.waitUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("IS_WE_CHAT_AUTH_BIND", false));
        // The openId is now bound to the phone's account, as the backend's first binding record
        // shows.
        JsonObject binding = TestBackend.store().bindings(TestBackend.store().account("dfty")).get(0).getAsJsonObject();
        assertEquals("o_test_auth_bind", binding.get("openId").getAsString());
    }

    @Test
    public void logsInWithWeChatFromTheLoginScreen() throws Exception {
        loginScreen = Robolectric.buildActivity(LoginActivity.class).setup();
        // Installed before the tap so the login's authorisation request is captured; lastRequest
        // is rebuilt as a SendAuth.Req to read its state.
        WeChatApp.install();
        tap(loginScreen.get(), R.id.login_wechat_tv);
        SendAuth.Req asked = new SendAuth.Req(WeChatApp.lastRequest());
        assertEquals(WxUtil.STATE_LOGIN, asked.state);
        // The answer carries back the request's own state; the code maps to an openId with no
        // binding yet, so the app asks for a phone first.
        WeChatApp.answerAuth("wx-code-wzoem", asked.state);

        // nothing is bound to the openId of the code yet: the phone is bound first, then it logs in
        Intent bind = started(AppBindPhoneActivity.class);
        // The default of true makes a missing extra fail the assertion.
        assertFalse(bind.getBooleanExtra("IS_AUTH_BIND", true));
        bindPhone(bind.getStringExtra("WE_CHAT_OPEN_ID"), false, "13800000004");
        started(MainAppActivity.class);
        assertEquals("wzoem", Hawk.get("userName"));
        assertTrue(Hawk.get("isLogin", false));
    }

    @Test
    public void weChatLoginBindsThePhoneThenLogsInWithTheChosenAccount() throws Exception {
        loginScreen = Robolectric.buildActivity(LoginActivity.class).setup();
        // The login screen is built, but the binding screen is opened directly with a known openId
        // instead of through the authorisation answer.
        bindPhone("o_test_login", false, "13800000001");

        // The phone has three accounts, all now bound to the openId: the user picks one.
        Intent choice = started(AppLoginChooseAccountActivity.class);
        assertEquals("o_test_login", choice.getStringExtra("WE_CHAT_OPEN_ID"));
        @SuppressWarnings("unchecked")
        List<ThirdLoginAccountBean> accounts = (List<ThirdLoginAccountBean>) choice.getSerializableExtra("ACCOUNTS_BEANS");
        assertEquals(3, accounts.size());
        AppLoginChooseAccountActivity chooser = Robolectric.buildActivity(AppLoginChooseAccountActivity.class, choice).setup().get();
        RecyclerView list = chooser.findViewById(R.id.app_login_choose_account_rv);
        // Row 2 is the third account, so the session belongs to that account and its shop 301.
        tapRow(list, 2);
        assertTrue(chooser.isFinishing());

        started(MainAppActivity.class);
        assertEquals("gtcafe", Hawk.get("userName"));
        assertEquals(301L, (long) Hawk.get("shopId"));
        assertTrue(Hawk.get("isLogin", false));
    }
}
