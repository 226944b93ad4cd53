/*
 * Opens the QR screen of a single coupon or of a coupon package for a cardId, and checks sending
 * it by SMS through the phone popup. After a valid number, a PayTimeoutDialog asks for
 * confirmation, and its right button completes the gift; the test then checks the toast and the
 * record TestBackend stored. A seven-digit number is refused with a toast. As in the coupon list
 * tests, logIn counts couponSendRecords and forgetGifts trims the entries a test adds.
 */
package com.gt.magicbox.app.coupon;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.gt.magicbox.R;
import com.gt.magicbox.Screens;
import com.gt.magicbox.TestBackend;
import com.gt.magicbox.app.coupon.distribute.detail.CouponQrCodeActivity;
import com.gt.magicbox.app.coupon.distribute.detail.pg_coupon.PackageCouponQrCodeActivity;
import com.gt.magicbox.widget.PayTimeoutDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sending a coupon or a coupon package: its QR code, and a gift by SMS.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponQrCodeTest extends Screens {

    private int gifts;

    @Before
    public void logIn() {
        TestBackend.login("gtshop", "shop123456");
        gifts = TestBackend.store().list("couponSendRecords").size();
    }

    @After
    public void forgetGifts() {
        JsonArray records = TestBackend.store().list("couponSendRecords");
        while (records.size() > gifts) {
            records.remove(records.size() - 1);
        }
    }

    /**
     * Generic over the screen class, so both QR activities share one opening path. Each must
     * contain bottomShareLayout and qrCode views.
     */
    private static <T extends Activity> T open(Class<T> screen, long cardId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("cardId", cardId);
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // The share bar becoming visible is taken as the sign that the coupon has loaded, after
        // which the QR image must already be set.
        TestBackend.waitUntil(() -> activity.findViewById(R.id.bottomShareLayout).getVisibility() == View.VISIBLE);
        assertNotNull(((ImageView) activity.findViewById(R.id.qrCode)).getDrawable());
        return activity;
    }

    /** Opens the SMS popup, types the phone and sends; answers the popup's view. */
    private static View sendTo(Activity screen, String phone) {
        tap(screen, R.id.rightBottomLayout);
        // The latest popup is the one the rightBottomLayout tap just opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        ((EditText) content.findViewById(R.id.phoneEditText)).setText(phone);
        tap(content.findViewById(R.id.confirmButton));
        return content;
    }

    private static JsonObject lastGift() {
        JsonArray records = TestBackend.store().list("couponSendRecords");
        // Returns null when no records exist; otherwise the record appended last.
        return records.size() == 0 ? null : records.get(records.size() - 1).getAsJsonObject();
    }

    @Test
    public void givesASoldCouponBySmsAfterConfirming() throws Exception {
        CouponQrCodeActivity screen = open(CouponQrCodeActivity.class, 8002);
        sendTo(screen, "13911112222");
        PayTimeoutDialog confirm = (PayTimeoutDialog) ShadowDialog.getLatestDialog();
        // The right button confirms the gift. The record is written asynchronously, so the test
        // waits for the 分享成功 toast before reading it.
        tap(confirm.getRightButton());
        TestBackend.waitUntil(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("13911112222", lastGift().get("phone").getAsString());
        assertEquals(8002, lastGift().get("cardId").getAsLong());
    }

    @Test
    public void refusesAShortPhoneNumber() throws Exception {
        CouponQrCodeActivity screen = open(CouponQrCodeActivity.class, 8001);
        // The refusal toast is checked straight after the tap with no wait, since no confirm
        // dialog or backend call comes first.
        sendTo(screen, "1391111");
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void givesAPackageBySms() throws Exception {
        PackageCouponQrCodeActivity screen = open(PackageCouponQrCodeActivity.class, 8101);
        sendTo(screen, "13911113333");
        tap(((PayTimeoutDialog) ShadowDialog.getLatestDialog()).getRightButton());
        TestBackend.waitUntil(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        // A package gift stores its id under pgId, where a single coupon uses cardId.
        assertEquals(8101, lastGift().get("pgId").getAsLong());
        assertEquals("13911113333", lastGift().get("phone").getAsString());
    }
}
