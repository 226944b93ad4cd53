package com.gt.magicbox.app;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.gt.magicbox.R;
import com.gt.magicbox.TestBackend;
import com.gt.magicbox.app.account.AccountActivity;
import com.gt.magicbox.app.account.ModifyNameActivity;
import com.gt.magicbox.app.account.ModifyPassWordActivity;
import com.gt.magicbox.app.account.VerifyActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Editing the account's name, phone and password from the account screen, against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountEditTest extends MainScreens {
    /**
     * The account screen each test starts from, rebuilt in openAccount before every test.
     */
    private AccountActivity account;

    private static JsonObject stored(String name) {
        return TestBackend.store().account(name);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Before
    public void openAccount() {
        TestBackend.start();
        // Account, password, shop id and shop name; the name and phone shown later belong to this
        // account's stored record.
        login("gtsingle", "single123456", 401, "王五小店");
        account = Robolectric.buildActivity(AccountActivity.class).setup().get();
    }

    @After
    public void restoreAccounts() {
        // Puts back every value the tests below change, including the sub-account's password from
        // subAccountNeedsItsOldPassword.
        JsonObject single = stored("gtsingle");
        single.addProperty("realName", "王五");
        single.addProperty("phone", "13800000002");
        single.addProperty("password", "single123456");
        stored("gtshop_cashier").addProperty("password", "cash123456");
    }

    /** Taps "get code" and returns the new code the stand-in sent to the phone. */
    private static String sendCode(Activity screen, String phone) throws Exception {
        // Taken before the tap so that an earlier code for the same phone, or "" when none was
        // sent yet, is not taken for the new one.
        final String before = TestBackend.smsCode(phone);
        tap(screen, R.id.verify_send_tv);
        final String[] code = new String[1];
        TestBackend.waitUntil(() -> {
            code[0] = TestBackend.smsCode(phone);
            // Done only once the outbox holds six digits that differ from the earlier code.
            return code[0].matches("\\d{6}") && !code[0].equals(before);
        });
        return code[0];
    }

    @Test
    public void changesTheName() throws Exception {
        tap(account, R.id.nameLayout);
        // The name screen is started for a result, and the current name travels in its "vf_name"
        // extra.
        Intent intent = shadowOf(account).getNextStartedActivityForResult().intent;
        assertEquals("王五", intent.getStringExtra("vf_name"));
        ModifyNameActivity screen = Robolectric.buildActivity(ModifyNameActivity.class, intent).setup().get();
        // A lone space is refused with the empty-name toast, so blank input counts as empty.
        type(screen, R.id.modify_name_et, " ");
        tap(screen, R.id.modify_name_save_bt);
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());

        type(screen, R.id.modify_name_et, "王小五");
        tap(screen, R.id.modify_name_save_bt);
        TestBackend.waitUntil(screen::isFinishing);
        // Robolectric does not pass results back between screens by itself, so the name screen's
        // result intent is fed to the account screen here.
        shadowOf(account).receiveResult(intent, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        assertEquals("王小五", text(account, R.id.nameValue));
        assertEquals("王小五", stored("gtsingle").get("realName").getAsString());
    }

    @Test
    public void changesThePhoneWithTheSmsCode() throws Exception {
        // The phone shows its first three and last four digits with four stars between.
        assertEquals("138****0002", text(account, R.id.phoneValue));
        tap(account, R.id.phoneLayout);
        Intent intent = started(VerifyActivity.class);
        // Type 0 opens the verify screen for a new phone; the password path below uses type 2.
        assertEquals(0, intent.getIntExtra("vf_type", -1));
        VerifyActivity screen = Robolectric.buildActivity(VerifyActivity.class, intent).setup().get();
        type(screen, R.id.verify_value_et, "13900009999");
        String code = sendCode(screen, "13900009999");

        // Swaps the sixth digit for one it surely isn't: a final '1' becomes '2', anything else
        // becomes '1', so "123451" turns into "123452".
        type(screen, R.id.verify_code_et, code.substring(0, 5) + (code.charAt(5) == '1' ? '2' : '1'));
        tap(screen, R.id.verify_submit_bt);
        TestBackend.waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code keeps the verify screen open so the user can try again.
        assertFalse(screen.isFinishing());

        type(screen, R.id.verify_code_et, code);
        tap(screen, R.id.verify_submit_bt);
        TestBackend.waitUntil(screen::isFinishing);
        // The account screen refreshes on its own, here without a receiveResult call.
        TestBackend.waitUntil(() -> "139****9999".equals(text(account, R.id.phoneValue)));
        assertEquals("13900009999", stored("gtsingle").get("phone").getAsString());
    }

    @Test
    public void mainAccountChangesThePasswordAfterTheSmsCheck() throws Exception {
        tap(account, R.id.passwordLayout);
        Intent intent = started(VerifyActivity.class);
        assertEquals(2, intent.getIntExtra("vf_type", -1));
        VerifyActivity verify = Robolectric.buildActivity(VerifyActivity.class, intent).setup().get();
        // The new-value field is hidden: the code goes to the account's stored phone, which is why
        // sendCode gets that number.
        assertEquals(View.GONE, verify.findViewById(R.id.verify_value_et).getVisibility());
        type(verify, R.id.verify_code_et, sendCode(verify, "13800000002"));
        tap(verify, R.id.verify_submit_bt);
        Intent next = started(ModifyPassWordActivity.class);
        // The verify screen passes the account name on to the password screen.
        assertEquals("gtsingle", next.getStringExtra("vf_account"));

        ModifyPassWordActivity screen = Robolectric.buildActivity(ModifyPassWordActivity.class, next).setup().get();
        // After the SMS check the main account sets a new password without the old one.
        assertEquals(View.GONE, screen.findViewById(R.id.modify_pwd_old_et).getVisibility());
        type(screen, R.id.modify_pwd_new_et, "newpass321");
        type(screen, R.id.modify_pwd_confirm_et, "newpass322");
        tap(screen, R.id.modify_pwd_submit_bt);
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());

        type(screen, R.id.modify_pwd_confirm_et, "newpass321");
        tap(screen, R.id.modify_pwd_submit_bt);
        TestBackend.waitUntil(screen::isFinishing);
        assertEquals("newpass321", stored("gtsingle").get("password").getAsString());
    }

    @Test
    public void subAccountNeedsItsOldPassword() throws Exception {
        // A second login replaces the session with the sub-account's.
        login("gtshop_cashier", "cash123456", 201, "多粉旗舰店");
        AccountActivity sub = Robolectric.buildActivity(AccountActivity.class).setup().get();
        tap(sub, R.id.passwordLayout);
        // For a sub-account the password row opens the password screen directly, with no SMS step.
        Intent intent = started(ModifyPassWordActivity.class);
        ModifyPassWordActivity screen = Robolectric.buildActivity(ModifyPassWordActivity.class, intent).setup().get();
        type(screen, R.id.modify_pwd_old_et, "wrong-password");
        type(screen, R.id.modify_pwd_new_et, "newpass321");
        type(screen, R.id.modify_pwd_confirm_et, "newpass321");
        tap(screen, R.id.modify_pwd_submit_bt);
        TestBackend.waitUntil(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());

        type(screen, R.id.modify_pwd_old_et, "cash123456");
        tap(screen, R.id.modify_pwd_submit_bt);
        TestBackend.waitUntil(screen::isFinishing);
        assertEquals("newpass321", stored("gtshop_cashier").get("password").getAsString());
    }
}
