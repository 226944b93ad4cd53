/*
 * Runs the stock count and stock transfer scan screens against the backend, which holds counts and
 * product specs. A count scan adds to the stored count's line for the matched spec, and closing
 * with save posts a type 6 answer. A code matching several specs opens a picker, and only the
 * chosen rows are added. A count id the backend lacks is refused. A transfer scan gathers matched
 * products in the static ScanCanteenCached.prosAppBeanMap, posts them as JSON with type 7 on close
 * and empties the map. A lookup answered after the screen is destroyed adds nothing.
 */
package com.gt.magicbox.scan;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.gt.magicbox.R;
import com.gt.magicbox.TestBackend;
import com.gt.magicbox.bean.RxH5ScanCodeBean;
import com.gt.magicbox.scan.cached.ScanCanteenCached;
import com.gt.magicbox.scan.ims.ScanImsTransferActivity;
import com.gt.magicbox.scan.ims.ScanInventoryActivity;
import com.gt.magicbox.scan.ims.ScanInventoryMoreResultActivity;
import com.gt.magicbox.utils.RxBus;
import com.gt.magicbox.widget.PayTimeoutDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Stock count and transfer scanning: barcodes shown to the camera are looked up in the stand-in,
 * counted there (stock count) or collected for the transfer page.
 */
@RunWith(RobolectricTestRunner.class)
public class StockScanTest {
    private final List<RxH5ScanCodeBean> events = new ArrayList<>();
    private Disposable subscription;
    /**
     * Login token from setUp, passed to each screen in its intent extras.
     */
    private String token;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        token = TestBackend.login("gtshop", "shop123456").getLoginToken();
        subscription = RxBus.get().toObservable(RxH5ScanCodeBean.class).subscribe(events::add);
        ScanCodes.reset();
    }

    @After
    public void tearDown() {
        subscription.dispose();
    }

    /**
     * Returns the amount on count countId's line for specId, -1 if that count has no such line, or
     * -2 if no count has that id. For example, after one scan into count 8001, counted(8001, 7001)
     * is 1.
     */
    private static long counted(long countId, long specId) {
        for (JsonElement e : TestBackend.store().list("stockCounts")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("id").getAsLong() == countId) {
                JsonElement a = c.getAsJsonObject("lines").get(String.valueOf(specId));
                return a == null ? -1 : a.getAsLong();
            }
        }
        return -2;
    }

    private ActivityController<ScanInventoryActivity> count(long id) {
        // The shop id is passed as a string here, while the count id is a long.
        Intent intent = new Intent().putExtra("token", token).putExtra("shopId", "201").putExtra("id", id);
        return Robolectric.buildActivity(ScanInventoryActivity.class, intent).setup();
    }

    @Test
    public void countScanRecordsTheProductAndSavesOnClose() throws Exception {
        ScanInventoryActivity activity = count(8001).get();
        TextView badge = activity.findViewById(R.id.inventory_shop_num);
        assertEquals(View.GONE, badge.getVisibility());

        assertEquals("6921168509256", ScanCodes.show("6921168509256"));
        // The stored count and the badge both update only after the backend answers, so the test
        // polls until both hold.
        TestBackend.waitUntil(() -> counted(8001, 7001) == 1 && badge.getVisibility() == View.VISIBLE);
        // 1600 ms pass so the second read of the same barcode falls outside the 1.5 s window in
        // which repeats are dropped.
        ScanCodes.wait(1600);
        ScanCodes.show("6921168509256");
        TestBackend.waitUntil(() -> counted(8001, 7001) == 2);

        ScanCodes.click(activity.findViewById(R.id.ims_close_layout));
        PayTimeoutDialog dialog = (PayTimeoutDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否保存盘点结果?", dialog.getContent().getText().toString());
        // The right button saves. The screen then posts one answer with type 6 and code "1" and
        // finishes.
        dialog.getRightButton().performClick();
        assertTrue(activity.isFinishing());
        assertEquals(6, events.get(0).getType());
        assertEquals("1", events.get(0).getCode());
    }

    @Test
    public void severalMatchesArePickedAndAddedAsABatch() throws Exception {
        ScanInventoryActivity activity = count(8002).get();
        ScanCodes.show("6901234567892");
        // A code matching more than one spec opens the picker for a result instead of counting
        // directly.
        TestBackend.waitUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ScanInventoryMoreResultActivity.class.getName(), picker.getComponent().getClassName());

        ScanInventoryMoreResultActivity more = Robolectric.buildActivity(ScanInventoryMoreResultActivity.class, picker).setup().get();
        ScanCodes.click(more.findViewById(R.id.scanInventoryMoreResultBt));
        // Confirming with no row selected only shows a toast and leaves the picker open.
        assertEquals("请选择要加入盘点商品", ShadowToast.getTextOfLatestToast());
        RecyclerView rv = more.findViewById(R.id.scanInventoryMoreResultRv);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        assertEquals(2, rv.getChildCount());
        rv.getChildAt(1).performClick();
        ScanCodes.click(more.findViewById(R.id.scanInventoryMoreResultBt));
        TestBackend.waitUntil(more::isFinishing);
        // The chosen spec 7003 gets a line with amount 0, while the unchosen spec 7002 gets no
        // line, which counted() reports as -1.
        assertEquals(0, counted(8002, 7003));
        assertEquals(-1, counted(8002, 7002));
        // The chosen product is also kept in the shared static map, with its attribute name.
        assertEquals("500ml瓶装", ScanCanteenCached.prosAppBeanMap.get(7003L).getAttrName());
    }

    @Test
    public void aScanIntoAnUnknownCountIsRefused() throws Exception {
        // Count 8999 has no record in the backend, so the lookup fails with a toast and nothing is
        // cached.
        count(8999);
        ScanCodes.show("6921168509256");
        TestBackend.waitUntil(() -> "盘点单不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ScanCanteenCached.prosAppBeanMap.isEmpty());
    }

    @Test
    public void transferScanCollectsItemsForThePage() throws Exception {
        Intent intent = new Intent().putExtra("token", token).putExtra("shopId", "201");
        ActivityController<ScanImsTransferActivity> controller = Robolectric.buildActivity(ScanImsTransferActivity.class, intent).setup();
        ScanCodes.show("6921168509256");
        TestBackend.waitUntil(() -> ScanCanteenCached.prosAppBeanMap.containsKey(7001L));
        ScanCodes.wait(1600);
        ScanCodes.show("6921168509256");
        // A second read of the same barcode raises that product's dishAmount to 2 instead of
        // adding another entry.
        TestBackend.waitUntil(() -> ScanCanteenCached.prosAppBeanMap.get(7001L).getDishAmount() == 2);

        ScanCodes.click(controller.get().findViewById(R.id.ims_close_layout));
        // The lifecycle is run through destroy before the checks, so both the close tap's effects
        // and the teardown's effects are in place.
        controller.pause().stop().destroy();
        assertEquals(7, events.get(0).getType());
        assertTrue(events.get(0).getCode(), events.get(0).getCode().contains("\"dishAmount\":2"));
        // The static map outlives the screen; unless it is emptied on close, later tests would
        // still see these products.
        assertTrue(ScanCanteenCached.prosAppBeanMap.isEmpty());
    }

    @Test
    public void aTransferLookupAnsweredAfterCloseAddsNothing() throws Exception {
        Intent intent = new Intent().putExtra("token", token).putExtra("shopId", "201");
        ActivityController<ScanImsTransferActivity> controller = Robolectric.buildActivity(ScanImsTransferActivity.class, intent).setup();
        ScanCodes.show("6921168509256");
        // Destroying the screen right after the scan leaves the backend lookup still in flight.
        controller.pause().stop().destroy();
        // the lookup's answer reaches the main thread after the screen is gone
        long end = System.currentTimeMillis() + 10000;
        // The answer arrives from another thread. The test sleeps while the main looper is idle,
        // for at most 10 s, until that answer is queued.
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // Runs the late answer on the main thread; the map must stay empty because the screen that
        // asked is gone.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ScanCanteenCached.prosAppBeanMap.isEmpty());
    }
}
