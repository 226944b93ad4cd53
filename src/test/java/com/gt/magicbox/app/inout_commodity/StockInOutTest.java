/*
 * Drives the stock-in and stock-out screens against TestBackend, logged in as one shop, with codes
 * fed through ScanCodes or typed. Some products open a further screen for a result. The step
 * helper plays that screen, waits for it to finish and hands its result back to the screen that
 * opened it. Each test reads product stock from the backend's store before and after submitting
 * and compares the two. Login and a scanner reset run before every test, so queued codes and the
 * token never carry over.
 */
package com.gt.magicbox.app.inout_commodity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.gt.magicbox.R;
import com.gt.magicbox.Screens;
import com.gt.magicbox.TestBackend;
import com.gt.magicbox.app.inout_commodity.activity.CommodityBatchCodeActivity;
import com.gt.magicbox.app.inout_commodity.activity.CommoditySnCodeActivity;
import com.gt.magicbox.app.inout_commodity.activity.InCommodityActivity;
import com.gt.magicbox.app.inout_commodity.activity.OutCommodityActivity;
import com.gt.magicbox.app.inout_commodity.activity.SelectBarCodeActivity;
import com.gt.magicbox.scan.ScanCodes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Stock in and stock out on the screens the stock page opens (its token and shop 201): products
 * read by the camera or typed, their steps (specification, batch, serial numbers), the total, and
 * the stand-in's stock after sending.
 */
@RunWith(RobolectricTestRunner.class)
public class StockInOutTest extends Screens {
    /**
     * Token from the login in logIn, passed to every opened screen as an extra.
     */
    private String token;

    private interface Steps {
        void on(Activity screen) throws Exception;
    }

    @Before
    public void logIn() throws Exception {
        // A fresh login per test, so each screen gets a token the backend currently accepts.
        token = TestBackend.login("gtshop", "shop123456").getLoginToken();
        // Clears whatever ScanCodes still holds from an earlier test before any screen starts
        // listening.
        ScanCodes.reset();
    }

    private <T extends Activity> T open(Class<T> screen) {
        // Both screens read the token and shop id "201" from their intent, so every screen opened
        // here acts for that shop.
        return Robolectric.buildActivity(screen, new Intent().putExtra("token", token).putExtra("shopId", "201")).setup().get();
    }

    /** Runs the step screen that `from` opened for an answer and hands the answer back. */
    private static void step(Activity from, Class<? extends Activity> screen, Steps steps) throws Exception {
        // Results are requested asynchronously after a scan, so polling is needed before the
        // started intent can be taken.
        TestBackend.waitUntil(() -> shadowOf(from).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
        // Fails early if the product opened a different step screen than the test expects.
        assertEquals(screen.getName(), request.intent.getComponent().getClassName());
        ActivityController<? extends Activity> opened = Robolectric.buildActivity(screen, request.intent).setup();
        steps.on(opened.get());
        // The step screen sets its result when it finishes, so the result code and intent are read
        // only after finishing begins.
        TestBackend.waitUntil(opened.get()::isFinishing);
        // Delivering the result back is what makes the calling screen add the chosen item. Without
        // it the count and total would not change.
        shadowOf(from).receiveResult(request.intent, shadowOf(opened.get()).getResultCode(), shadowOf(opened.get()).getResultIntent());
        // Tears the step screen down so it does not keep listening to ScanCodes during the next
        // step.
        opened.pause().stop().destroy();
    }

    private static RecyclerView list(Activity screen) {
        RecyclerView rv = screen.findViewById(R.id.rv);
        // Laying out 1080 by 1920 creates rows for the visible items, so getChildCount reports the
        // rows shown.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    /** Shows the code to the camera once the scanner takes codes again. */
    private static void show(String code) throws Exception {
        ScanCodes.wait(600);
        ScanCodes.show(code);
    }

    /**
     * Reads the product record with that id from the backend's "goodsProducts" store, which
     * reflects any submitted stock change.
     */
    private static JsonObject product(long id) {
        return TestBackend.stored("goodsProducts", "id", id);
    }

    private static double stock(long id) {
        return product(id).get("stock").getAsDouble();
    }

    @Test
    public void stockInOfAPlainAndASerialNumberedProduct() throws Exception {
        // Stock is read before the screen opens and compared after submitting, so the test does
        // not depend on seeded values.
        double water = stock(7001);
        double speakers = stock(7006);
        InCommodityActivity in = open(InCommodityActivity.class);
        show("6921168509256");
        TestBackend.waitUntil(() -> "共1件".equals(text(in, R.id.txtCount)));
        // Scanning the same code twice raises the count to 2 while the list keeps one row, as the
        // next assertion checks.
        show("6921168509256");
        TestBackend.waitUntil(() -> "共2件".equals(text(in, R.id.txtCount)));
        assertEquals(1, list(in).getChildCount());

        show("6934177700019");
        // This product opens the serial-number screen. One number arrives by scan and one is
        // typed, giving two list rows. Together with the two earlier scans the total becomes 4.
        step(in, CommoditySnCodeActivity.class, sn -> {
            ScanCodes.show("SN2025100001");
            ((EditText) sn.findViewById(R.id.editBarCode)).setText("SN2025100002");
            sn.findViewById(R.id.btnInput).performClick();
            assertEquals(2, list(sn).getChildCount());
            sn.findViewById(R.id.btnConfirm).performClick();
        });
        assertEquals("共4件", text(in, R.id.txtCount));
        assertEquals("合计：¥200.40", text(in, R.id.txtTotalPrice));

        // After the screen finishes, each product's stock has grown by the items entered, and the
        // typed serial number is recorded on product 7006.
        tap(in, R.id.btnSummit);
        TestBackend.waitUntil(in::isFinishing);
        assertEquals("入库成功", ShadowToast.getTextOfLatestToast());
        assertEquals(water + 2, stock(7001), 0);
        assertEquals(speakers + 2, stock(7006), 0);
        assertTrue(product(7006).getAsJsonArray("snCodes").contains(new JsonPrimitive("SN2025100002")));
    }

    private static double batch(String batchNo) {
        // Scans product 7005's batches for the given number and returns its amount. A missing
        // batch fails the test with that number as the message.
        for (JsonElement e : product(7005).getAsJsonArray("batches")) {
            if (batchNo.equals(e.getAsJsonObject().get("batchNo").getAsString())) {
                return e.getAsJsonObject().get("amount").getAsDouble();
            }
        }
        throw new AssertionError(batchNo);
    }

    @Test
    public void stockOutOfAChosenSpecificationAndABatch() throws Exception {
        double cans = stock(7002);
        double milk = stock(7005);
        double batch = batch("B20251210");
        OutCommodityActivity out = open(OutCommodityActivity.class);
        show("6901234567892");
        // This code opens the specification picker. The first row is expected to be "330ml罐装" and
        // is chosen.
        step(out, SelectBarCodeActivity.class, select -> {
            assertEquals("330ml罐装", ((TextView) list(select).getChildAt(0).findViewById(R.id.kvKey)).getText().toString());
            list(select).getChildAt(0).performClick();
        });
        show("6901234500011");
        // The batch list loads asynchronously, so it waits for both rows, then picks the second.
        step(out, CommodityBatchCodeActivity.class, batches -> {
            TestBackend.waitUntil(() -> list(batches).getChildCount() == 2);
            list(batches).getChildAt(1).performClick();
        });
        assertEquals("共2件", text(out, R.id.txtCount));
        assertEquals("合计：¥4.60", text(out, R.id.txtTotalPrice));

        tap(out, R.id.btnSummit);
        TestBackend.waitUntil(out::isFinishing);
        // Stock-out lowers each product's stock by 1 and also lowers the chosen batch's amount by
        // 1.
        assertEquals(cans - 1, stock(7002), 0);
        assertEquals(milk - 1, stock(7005), 0);
        assertEquals(batch - 1, batch("B20251210"), 0);
    }

    @Test
    public void aSerialNumberTakenOutTwiceRefusesTheWholeList() throws Exception {
        OutCommodityActivity out = open(OutCommodityActivity.class);
        // Each pass picks the first serial-number row, so the list sent holds the same pick twice.
        for (int i = 0; i < 2; i++) {
            show("6934177700019");
            step(out, CommoditySnCodeActivity.class, sn -> {
                TestBackend.waitUntil(() -> list(sn).getChildCount() > 0);
                list(sn).getChildAt(0).performClick();
                assertEquals("已选", ((TextView) list(sn).getChildAt(0).findViewById(R.id.kvValue)).getText().toString());
                sn.findViewById(R.id.btnConfirm).performClick();
            });
        }
        // Read just before submitting, so the comparison covers only the refused submission.
        double speakers = stock(7006);
        tap(out, R.id.btnSummit);
        // The whole list is refused: the screen stays open, stock is unchanged and SN2025000001 is
        // still listed on the product.
        TestBackend.waitUntil(() -> "序列号不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(out.isFinishing());
        assertEquals(speakers, stock(7006), 0);
        assertTrue(product(7006).getAsJsonArray("snCodes").contains(new JsonPrimitive("SN2025000001")));
    }

    @Test
    public void nothingScannedIsNotSentAndAnUnknownCodeIsNotListed() throws Exception {
        InCommodityActivity in = open(InCommodityActivity.class);
        // Submitting an empty list is refused at once with a toast, before any backend call, so no
        // wait is needed.
        tap(in, R.id.btnSummit);
        assertEquals("请先扫描商品", ShadowToast.getTextOfLatestToast());
        assertFalse(in.isFinishing());

        ((EditText) in.findViewById(R.id.editBarCode)).setText("6900000000000");
        // An unknown typed code produces a toast and adds no row, so the count stays at 0.
        tap(in, R.id.btnInput);
        TestBackend.waitUntil(() -> "商品不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("共0件", text(in, R.id.txtCount));
    }
}
