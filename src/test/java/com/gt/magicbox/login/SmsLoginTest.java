/*
 * Tests login by SMS code. withCode drives the shared phone-and-code helper with this screen's
 * ids: the user field takes the phone, the forgetPassword view asks for a code, and psdEditText
 * takes the code. A phone with one account opens the main screen. A phone with several accounts
 * opens MultiAccountActivity in login mode and passes the code along, so the chosen account can
 * log in. The demo button stores a demo session, empty fields are refused on the device, and a
 * wrong code shows the server's message.
 */
package com.gt.magicbox.login;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.gt.magicbox.R;
import com.gt.magicbox.TestBackend;
import com.gt.magicbox.app.MainAppActivity;
import com.gt.magicbox.bean.MultiAccountBean;
import com.gt.magicbox.bean.ResetPasswordArgBean;
import com.gt.magicbox.main.SelectShopActivity;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SmsLoginTest extends LoginScreens {

    private SmsLoginActivity screen() {
        // A fresh activity for each call, so no typed text carries over between tests.
        return Robolectric.buildActivity(SmsLoginActivity.class).setup().get();
    }

    /**
     * Types the phone, asks for a code and types the code the stand-in sent.
     */
    private SmsLoginActivity withCode(String phone) throws Exception {
        SmsLoginActivity activity = screen();
        typePhoneAndCode(activity, phone, R.id.userEditText, R.id.forgetPassword, R.id.psdEditText);
        return activity;
    }

    @Test
    public void smsCodeLoginOpensMainScreen() throws Exception {
        SmsLoginActivity activity = withCode("13800000002");
        tap(activity, R.id.loginButton);

        started(MainAppActivity.class);
        assertTrue(Hawk.get("isLogin", false));
        assertEquals("gtsingle", Hawk.get("userName"));
        assertEquals(401L, (long) Hawk.get("shopId"));
    }

    @Test
    public void phoneWithSeveralAccountsLogsInWithTheChosenOne() throws Exception {
        SmsLoginActivity activity = withCode("13800000001");
        // The code is read before tapping so the test can check that the chooser receives the same
        // code for the chosen account's login.
        String code = ((android.widget.EditText) activity.findViewById(R.id.psdEditText)).getText().toString();
        tap(activity, R.id.loginButton);

        Intent choice = started(MultiAccountActivity.class);
        // Type 1 is login mode, unlike the reset type used by the password-reset flow.
        assertEquals(1, choice.getIntExtra("type", 0));
        MultiAccountBean accounts = (MultiAccountBean) choice.getSerializableExtra("MultiAccountBean");
        assertEquals(3, accounts.getAccounts().size());
        assertEquals("gtcafe", accounts.getAccounts().get(2).getAccount());
        assertEquals(code, ((ResetPasswordArgBean) choice.getSerializableExtra("ResetPasswordArgBean")).getCode());
        // No token is stored until an account is chosen.
        assertNull(Hawk.get("token"));

        MultiAccountActivity chooser = Robolectric.buildActivity(MultiAccountActivity.class, choice).setup().get();
        RecyclerView list = chooser.findViewById(R.id.multi_account_rv);
        // Row 2 logs in with the third account at once, which is why the main screen opens with
        // that account's shop 301.
        tapRow(list, 2);

        started(MainAppActivity.class);
        assertEquals("gtcafe", Hawk.get("userName"));
        assertEquals(301L, (long) Hawk.get("shopId"));
    }

    @Test
    public void demoLoginStoresADemoSessionThenOffersTheShops() throws Exception {
        SmsLoginActivity activity = screen();
        // The demo login needs no phone or code.
        tap(activity, R.id.experience);

        Intent choice = started(SelectShopActivity.class);
        assertEquals(2, ((java.util.List<?>) choice.getSerializableExtra("shopList")).size());
        assertEquals(Boolean.TRUE, Hawk.get("experience"));
        assertEquals("dfty", Hawk.get("userName"));
    }

    @Test
    public void missingPhoneOrCodeIsRefusedBeforeAnyCall() {
        SmsLoginActivity activity = screen();
        // With nothing typed the phone check fails first; once a phone is typed the code check
        // fails; both toasts appear at once because no request is sent.
        tap(activity, R.id.loginButton);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        type(activity, R.id.userEditText, "13800000002");
        tap(activity, R.id.loginButton);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongCodeShowsTheServerMessage() throws Exception {
        SmsLoginActivity activity = screen();
        type(activity, R.id.userEditText, "13800000004");
        // The code typed here is a fixed value the server refuses, so the request is sent and the
        // test waits for the server's message.
        type(activity, R.id.psdEditText, "12345");
        tap(activity, R.id.loginButton);

        TestBackend.waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(Hawk.get("token"));
    }
}
