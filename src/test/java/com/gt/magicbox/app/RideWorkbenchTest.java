/*
 * Switches the main screen to the delivery workbench through its drawer, logged in as the cashier
 * whose user id 10002 appears in the delivery URL. Choosing the drawer entry stores workbench
 * version 1 in Hawk. The order counts then load from the test backend, and each card or button
 * opens AppWebActivity with a URL or menu bean that the test inspects. The second test grants fine
 * location and feeds in a GPS fix. It then waits for both the weather text and the uploaded
 * position before checking the address, the city and the coordinates.
 */
package com.gt.magicbox.app;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.gt.magicbox.R;
import com.gt.magicbox.TestBackend;
import com.gt.magicbox.app.webview.AppWebActivity;
import com.gt.magicbox.bean.AppErpListBean;
import com.gt.magicbox.bean.v2.H5MenuApiBean;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The delivery workbench: chosen in the main screen's drawer, its order counts from the stand-in,
 * its delivery pages, and the rider's position with its address and the weather there.
 */
@RunWith(RobolectricTestRunner.class)
public class RideWorkbenchTest extends MainScreens {

    @Test
    public void showsTheRidersOrdersAndOpensTheDeliveryPages() throws Exception {
        login("gtshop_cashier", "cash123456", 201, "多粉便利店（总店）");
        MainAppActivity main = Robolectric.buildActivity(MainAppActivity.class).setup().get();
        // The version switch opens the drawer, and the ride workbench entry inside it is tapped
        // next.
        tap(main, R.id.iconSwitchVersion);
        tap(main, R.id.mainDrawerRideWorkbench);
        // Hawk.get falls back to 0 when nothing is stored; the cast to int is needed because the
        // value comes back as a generic type.
        assertEquals(1, (int) Hawk.get("workbenchVersion", 0));
        View ride = main.getWindow().getDecorView();
        // The ride layout takes the place of the default workbench views, so the first text view
        // may not exist yet when the wait begins.
        TestBackend.waitUntil(() -> ride.findViewById(R.id.firstTopTextView) != null
                && "门店有2个订单待接单".equals(text(ride, R.id.firstTopTextView)));
        assertEquals("您有1个订单进行中，尽快完成哦~", text(ride, R.id.secondTopTextView));
        assertEquals("今天已完成配送2单", text(ride, R.id.secondCenterTextView));

        tap(ride.findViewById(R.id.firstBottomButton));
        Intent wait = started(AppWebActivity.class);
        assertTrue(wait.getStringExtra("url").contains("/h5/delivery/index.html?userId=10002"));
        // The accept-order button passes its menu as an AppErpListBean extra, whose name is the
        // button's label.
        assertEquals("前往接单", ((AppErpListBean) wait.getSerializableExtra("AppErpListBean")).getName());
        tap(ride.findViewById(R.id.scanLayout));
        Intent scan = started(AppWebActivity.class);
        // The scan entry sends an H5MenuApiBean whose callback URL ends in the scan route with an
        // open code parameter.
        H5MenuApiBean api = (H5MenuApiBean) scan.getSerializableExtra("H5MenuApiBean");
        assertTrue(api.getCallbackUrl().contains("#/rider/scan?code="));
        tap(ride.findViewById(R.id.commissionLayout));
        assertTrue(started(AppWebActivity.class).getStringExtra("url").contains("#/rider/commission"));
        tap(ride.findViewById(R.id.secondCardView));
        assertTrue(started(AppWebActivity.class).getStringExtra("url").contains("#/rider/going"));
    }

    @Test
    public void uploadsTheRidersPositionAndShowsItsAddressAndWeather() throws Exception {
        login("gtshop_cashier", "cash123456", 201, "多粉便利店（总店）");
        // The permission is granted before the activity is built, so the screen already holds it
        // when it starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainAppActivity main = Robolectric.buildActivity(MainAppActivity.class).setup().get();
        tap(main, R.id.iconSwitchVersion);
        tap(main, R.id.mainDrawerRideWorkbench);
        // simulateGpsFix is inherited, and it feeds the main activity a location fix.
        simulateGpsFix(main);

        View ride = main.getWindow().getDecorView();
        // The rider account is looked up by user id, the same 10002 that the delivery URL carries.
        JsonObject rider = TestBackend.store().accountByUserId(10002);
        // The weather lookup and the position upload finish separately, so both conditions share
        // one wait.
        TestBackend.waitUntil(() -> "多云/24℃".equals(text(ride, R.id.rightTextView)) && rider.has("lastLocation"));
        assertEquals("广东省惠州市惠城区江北街道文昌一路1号", text(ride, R.id.switchShopTextView));
        // The city resolved from the fix is cached in Hawk under "city".
        assertEquals("惠州市", Hawk.get("city"));
        // uploaded as AMap reports it, in GCJ-02
        JsonObject uploaded = rider.getAsJsonObject("lastLocation");
        // A tolerance of 0.0001 degrees absorbs rounding in the uploaded coordinates.
        assertEquals(23.1065, uploaded.get("latitude").getAsDouble(), 0.0001);
        assertEquals(114.4160, uploaded.get("longitude").getAsDouble(), 0.0001);
    }
}
