/*
 * Opens OnlyCouponListActivity for a phone number, after logging in to TestBackend, and checks
 * three things: gifting a coupon from the list, opening a coupon's detail and then its QR screen,
 * and opening a package's detail. logIn records how many couponSendRecords exist, and forgetGifts
 * trims the list back to that count, so gifts a test adds do not reach other tests. listOf builds
 * the screen, waits for its five items and lays them out, so the tests can tap rows by position.
 */
package com.gt.magicbox.app.coupon;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.gt.magicbox.R;
import com.gt.magicbox.Screens;
import com.gt.magicbox.TestBackend;
import com.gt.magicbox.app.coupon.distribute.OnlyCouponListActivity;
import com.gt.magicbox.app.coupon.distribute.detail.CouponDetailActivity;
import com.gt.magicbox.app.coupon.distribute.detail.CouponQrCodeActivity;
import com.gt.magicbox.app.coupon.distribute.detail.pg_coupon.PackageCouponDetailActivity;
import com.gt.magicbox.app.coupon.distribute.detail.pg_coupon.PackageCouponQrCodeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/**
 * The coupon list for gifting, and the coupon and package details it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponListTest extends Screens {

    /**
     * The size of couponSendRecords before the test; forgetGifts removes every entry past this
     * index.
     */
    private int gifts;

    @Before
    public void logIn() {
        TestBackend.login("gtshop", "shop123456");
        gifts = TestBackend.store().list("couponSendRecords").size();
    }

    @After
    public void forgetGifts() {
        JsonArray records = TestBackend.store().list("couponSendRecords");
        // Entries are removed from the end, so this relies on new records being appended. Records
        // changed at earlier positions are left as they are.
        while (records.size() > gifts) {
            records.remove(records.size() - 1);
        }
    }

    private static RecyclerView listOf(String phone) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OnlyCouponListActivity.class)
                .putExtra("mobilePhone", phone).putExtra("type", 2);
        OnlyCouponListActivity screen = Robolectric.buildActivity(OnlyCouponListActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.couponRecyclerView);
        // The adapter fills asynchronously. Five is the number of coupons TestBackend lists for
        // this phone.
        TestBackend.waitUntil(() -> list.getAdapter().getItemCount() == 5);
        list.measure(0, 0);
        // A layout 4000 pixels tall makes all five rows child views, so getChildAt can reach
        // indexes 0 to 4.
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    @Test
    public void givesACouponToThePhone() throws Exception {
        RecyclerView list = listOf("13911114444");
        TextView gift = list.getChildAt(2).findViewById(R.id.rightTextView);
        assertEquals("赠\n券", gift.getText().toString());
        // Tapping the right-hand layout of row 2 gives that coupon to the phone. The toast
        // confirms it, and the appended send record carries cardId 8001.
        tap(list.getChildAt(2).findViewById(R.id.rightLayout));
        TestBackend.waitUntil(() -> "已赠送给13911114444".equals(ShadowToast.getTextOfLatestToast()));
        JsonArray records = TestBackend.store().list("couponSendRecords");
        assertEquals(8001, records.get(records.size() - 1).getAsJsonObject().get("cardId").getAsLong());
    }

    @Test
    public void opensACouponsDetailAndItsQrCode() throws Exception {
        RecyclerView list = listOf("13911114444");
        // Tapping row 3's centre opens its detail with cardId 8002, rather than gifting it.
        tap(list.getChildAt(3).findViewById(R.id.centerLayout));
        Intent detail = started(CouponDetailActivity.class);
        assertEquals(8002, detail.getLongExtra("cardId", 0));
        CouponDetailActivity screen = Robolectric.buildActivity(CouponDetailActivity.class, detail).setup().get();
        // The send button is enabled only after the detail has loaded, so the test polls on that
        // before reading the text.
        TestBackend.waitUntil(() -> screen.findViewById(R.id.couponDetailSend).isEnabled());
        assertEquals("代金券\n满100减10元\n售价¥5", ((TextView) screen.findViewById(R.id.couponDetailText)).getText().toString());
        tap(screen, R.id.couponDetailSend);
        assertEquals(8002, started(CouponQrCodeActivity.class).getLongExtra("cardId", 0));
    }

    @Test
    public void opensAPackagesCoupons() throws Exception {
        RecyclerView list = listOf("13911114444");
        // Row 0 is a package. Its detail lists two coupons, and its send button opens the package
        // QR screen with cardId 8101.
        tap(list.getChildAt(0));
        Intent detail = started(PackageCouponDetailActivity.class);
        PackageCouponDetailActivity screen = Robolectric.buildActivity(PackageCouponDetailActivity.class, detail).setup().get();
        RecyclerView coupons = screen.findViewById(R.id.couponDetailList);
        TestBackend.waitUntil(() -> coupons.getAdapter().getItemCount() == 2);
        assertEquals("新人礼包", ((TextView) screen.findViewById(R.id.couponDetailTitle)).getText().toString());
        tap(screen, R.id.couponDetailSend);
        assertEquals(8101, started(PackageCouponQrCodeActivity.class).getLongExtra("cardId", 0));
    }
}
