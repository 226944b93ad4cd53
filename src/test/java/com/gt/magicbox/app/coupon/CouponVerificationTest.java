/*
 * Runs CouponActivity with ScanCodes supplying scan results, follows a scanned code into
 * NewMemberVerActivity, and checks the price, the points payment and the records stored
 * afterwards. It then checks that a used code and an unknown typed code are refused, and that a
 * coupon held twice shows its count. logIn puts shop 201 in Hawk, resets ScanCodes and snapshots
 * members, memberCoupons and couponSendRecords through MemberScreensTest.keep. restoreData puts
 * the snapshot back, because verifying changes a member's points and the send records.
 */
package com.gt.magicbox.app.coupon;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.gt.magicbox.R;
import com.gt.magicbox.Screens;
import com.gt.magicbox.TestBackend;
import com.gt.magicbox.app.coupon.distribute.ver.NewMemberVerActivity;
import com.gt.magicbox.bean.CouponDetailBean;
import com.gt.magicbox.member.MemberScreensTest;
import com.gt.magicbox.pay.PayResultActivity;
import com.gt.magicbox.scan.ScanCodes;
import com.orhanobut.hawk.Hawk;
import com.suke.widget.SwitchButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Coupon verification: a member's coupon code scanned or typed on the coupon screen, verified with
 * the amount it is used on; a used or unknown code is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponVerificationTest extends Screens {
    /**
     * The snapshot taken in logIn, handed back to MemberScreensTest.restore after the test.
     */
    private Map<String, JsonArray> kept;

    @Before
    public void logIn() throws Exception {
        TestBackend.login("gtshop", "shop123456");
        Hawk.put("shopId", 201L);
        ScanCodes.reset();
        kept = MemberScreensTest.keep("members", "memberCoupons", "couponSendRecords");
    }

    @After
    public void restoreData() {
        MemberScreensTest.restore(kept);
    }

    @Test
    public void verifiesAScannedCouponAndRefusesItOnceUsed() throws Exception {
        ActivityController<CouponActivity> coupons = Robolectric.buildActivity(CouponActivity.class).setup();
        ScanCodes.wait(100);
        assertEquals("请扫描优惠券二维码进行核销", ((TextView) coupons.get().findViewById(R.id.tip)).getText().toString());
        // The scanned code resolves to coupon 8001 held by member 7001, which the intent's
        // CouponDetailBean must carry.
        ScanCodes.show("CP80010001");
        Intent verify = started(NewMemberVerActivity.class);
        CouponDetailBean coupon = (CouponDetailBean) verify.getSerializableExtra("CouponDetailBean");
        assertEquals(8001, coupon.getId());
        assertEquals(7001, coupon.getMemberId());

        // 8.5折 on 10, the rest paid with points: nothing left to pay
        NewMemberVerActivity screen = Robolectric.buildActivity(NewMemberVerActivity.class, verify).setup().get();
        // Both the points switch and the points tip appear only after the member's data loads
        // asynchronously, so the test waits for both before typing the amount.
        TestBackend.waitUntil(() -> screen.findViewById(R.id.integralSwitchButton) != null
                && ((TextView) screen.findViewById(R.id.integralTip)).getText().length() > 0);
        ((EditText) screen.findViewById(R.id.moneyEditText)).setText("10");
        TextView realPay = screen.findViewById(R.id.realPay);
        // The amounts are shown with one decimal place: "¥8.5" before points are applied, and
        // "¥0.0" once they cover the rest.
        assertEquals("¥8.5", realPay.getText().toString());
        ((SwitchButton) screen.findViewById(R.id.integralSwitchButton)).setChecked(true);
        assertEquals("¥0.0", realPay.getText().toString());
        tap(screen, R.id.confirmPay);
        started(PayResultActivity.class);
        JsonObject member = TestBackend.stored("members", "memberId", 7001);
        // After payment, the stored member's integral reads 10, within a tolerance of 0.001.
        assertEquals(10, member.get("integral").getAsDouble(), 0.001);
        JsonArray records = TestBackend.store().list("couponSendRecords");
        JsonObject redeemed = records.get(records.size() - 1).getAsJsonObject();
        assertEquals(8001, redeemed.get("cardId").getAsLong());
        // The redemption is appended to couponSendRecords for card 8001 and carries an
        // operateDate.
        assertTrue(redeemed.has("operateDate"));

        coupons.pause().resume();
        ScanCodes.wait(1600);
        ScanCodes.show("CP80010001");
        // Scanning the same code again is refused with a 优惠券已使用 toast rather than opening the
        // verification screen.
        TestBackend.waitUntil(() -> "优惠券已使用".equals(ShadowToast.getTextOfLatestToast()));

        // 输入优惠券码
        ScanCodes.click(coupons.get().findViewById(R.id.switchScanCode));
        AlertDialog typing = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(typing).getView()).setText("CP404");
        ScanCodes.click(typing.getButton(AlertDialog.BUTTON_POSITIVE));
        TestBackend.waitUntil(() -> "优惠券不存在".equals(ShadowToast.getTextOfLatestToast()));

        // a coupon held twice lists with its count
        ScanCodes.click(coupons.get().findViewById(R.id.switchScanCode));
        typing = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(typing).getView()).setText("CP80020001");
        ScanCodes.click(typing.getButton(AlertDialog.BUTTON_POSITIVE));
        // The typed code CP80020001 opens the verification screen. Its list is laid out so that
        // row 0 exists to read "不可叠加,共2张".
        NewMemberVerActivity held = Robolectric.buildActivity(NewMemberVerActivity.class, started(NewMemberVerActivity.class)).setup().get();
        RecyclerView list = held.findViewById(R.id.couponRecyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1000);
        assertEquals("不可叠加,共2张", ((TextView) list.getChildAt(0).findViewById(R.id.centerBottomTextView)).getText().toString());
    }
}
