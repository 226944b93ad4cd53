/*
 * Tests the password reset. verifiedPhone types a phone and the SMS code TestBackend sent, then
 * taps next. A phone with one account goes straight to the new-password form; a phone with several
 * accounts opens MultiAccountActivity in reset mode, where the chosen account gets the new
 * password. Each test writes a new password into TestBackend's account records.
 */
package com.gt.magicbox.login;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.gt.magicbox.R;
import com.gt.magicbox.TestBackend;
import com.gt.magicbox.bean.MultiAccountBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest extends LoginScreens {

    private static JsonObject account(String name) {
        return TestBackend.store().account(name);
    }

    /**
     * Runs after every test, failed ones too, so the later tests that log in with these accounts
     * find their known passwords again.
     */
    @After
    public void restorePasswords() {
        account("gtsingle").addProperty("password", "single123456");
        account("gtcafe").addProperty("password", "cafe123456");
    }

    /**
     * Step 1: the phone and the code the stand-in sent, then "next".
     */
    private ForgetPasswordActivity verifiedPhone(String phone) throws Exception {
        // Returns right after tapping next and does not wait for the server; each test waits for
        // the screen it expects.
        ForgetPasswordActivity activity = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        typePhoneAndCode(activity, phone, R.id.forget_phone_et, R.id.forget_get_code_tv, R.id.forget_code_et);
        tap(activity, R.id.forget_next_bt);
        return activity;
    }

    @Test
    public void forgottenPasswordIsReplacedAfterTheSmsCheck() throws Exception {
        ForgetPasswordActivity activity = verifiedPhone("13800000002");
        // The new-password views are inflated only after the server accepts the code, so
        // input_eye1 appearing shows the check passed.
        TestBackend.waitUntil(() -> activity.findViewById(R.id.input_eye1) != null);

        type(activity, R.id.userEditText, "newpass789");
        type(activity, R.id.psdEditText, "newpass780");
        tap(activity, R.id.loginButton);
        // The mismatch is refused on the device, before any request, so the toast is read without
        // waiting.
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());

        type(activity, R.id.psdEditText, "newpass789");
        tap(activity, R.id.loginButton);
        TestBackend.waitUntil(() -> "重置密码成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.isFinishing());
        // Reads the account record back to prove the stored password changed, not only that a
        // toast was shown.
        assertEquals("newpass789", account("gtsingle").get("password").getAsString());
    }

    @Test
    public void phoneWithSeveralAccountsResetsTheChosenOne() throws Exception {
        verifiedPhone("13800000001");

        Intent choice = started(MultiAccountActivity.class);
        // The type extra puts the chooser in reset mode; with the 0 default, a missing extra fails
        // the assertion.
        assertEquals(MultiAccountActivity.TYPE_RESET_PASSWORD, choice.getIntExtra("type", 0));
        assertEquals(3, ((MultiAccountBean) choice.getSerializableExtra("MultiAccountBean")).getAccounts().size());
        MultiAccountActivity chooser = Robolectric.buildActivity(MultiAccountActivity.class, choice).setup().get();
        RecyclerView list = chooser.findViewById(R.id.multi_account_rv);
        // Row 2 is the phone's third account, which the assertions below show is the cafe account.
        tapRow(list, 2);

        type(chooser, R.id.userEditText, "cafe-new-1");
        type(chooser, R.id.psdEditText, "cafe-new-1");
        tap(chooser, R.id.loginButton);
        TestBackend.waitUntil(() -> "重置密码成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(chooser.isFinishing());
        assertEquals("cafe-new-1", account("gtcafe").get("password").getAsString());
        // Another account on the same phone keeps its password, so the reset changed only the
        // chosen account.
        assertEquals("shop123456", account("gtshop").get("password").getAsString());
    }
}
