/*
 * Checks cloud printing driven by YiPrinterUtils through TestBackend, which records every print
 * job in its "cloudPrintJobs" list. One test finds no chosen printer, follows the dialog to the
 * printer list, picks a device and checks that the pending print is then sent to it. The other
 * tests cover a business with no devices and a refund receipt sent to the device. TestBackend is
 * started before each test, and jobs are read from its store after the asynchronous calls
 * complete.
 */
package com.gt.magicbox.app.print;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.gt.magicbox.R;
import com.gt.magicbox.TestBackend;
import com.gt.magicbox.bean.OrderDetailBean;
import com.gt.magicbox.bean.YilianyunDeviceBean;
import com.gt.magicbox.http.BaseResponse;
import com.gt.magicbox.http.rxjava.observer.BaseObserver;
import com.gt.magicbox.widget.PayTimeoutDialog;
import com.orhanobut.hawk.Hawk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Cloud (Yilianyun) printing through the backend: choosing the business's printer, then the
 * print job the stand-in hands it.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudPrintTest {

    @Before
    public void setUp() {
        // Each test starts TestBackend before logging in or building any screen.
        TestBackend.start();
    }

    private static JsonObject lastJob() {
        com.google.gson.JsonArray jobs = TestBackend.store().list("cloudPrintJobs");
        // Returns the newest job, or null when none has been recorded.
        return jobs.size() == 0 ? null : jobs.get(jobs.size() - 1).getAsJsonObject();
    }

    private static int jobCount() {
        return TestBackend.store().list("cloudPrintJobs").size();
    }

    @Test
    public void statisticsPrintAsksForThePrinterThenPrints() throws Exception {
        TestBackend.login("gtshop", "shop123456");
        Hawk.put("shopId", 201L);
        Activity activity = Robolectric.buildActivity(YiPrinterSelectActivity.class).setup().get();
        // Counting first lets the wait below look for exactly one new job, whatever earlier tests
        // left in the store.
        int before = jobCount();
        // With no printer chosen, the request does not print but raises the dialog checked next.
        YiPrinterUtils.printSituation(activity, 1, "2026-12-16");
        TestBackend.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof PayTimeoutDialog);
        PayTimeoutDialog dialog = (PayTimeoutDialog) ShadowDialog.getLatestDialog();
        assertEquals("打印机未连接", dialog.getTitle().getText().toString());
        // The right button launches the printer picker from the activity that called
        // printSituation.
        dialog.getRightButton().performClick();

        Intent choose = shadowOf(activity).getNextStartedActivity();
        YiPrinterSelectActivity select = Robolectric.buildActivity(YiPrinterSelectActivity.class, choose).setup().get();
        LinearLayout list = select.findViewById(R.id.printerList);
        // Shop 201's business has two devices, and choosing the second stores it in Hawk as
        // "printerBean".
        assertEquals(2, list.getChildCount());
        list.getChildAt(1).performClick();
        assertEquals("4004500002", ((YilianyunDeviceBean) Hawk.get("printerBean")).getMachineCode());

        // Choosing the device also sends the earlier statistics print, so one new job appears for
        // that device.
        TestBackend.waitUntil(() -> jobCount() == before + 1);
        JsonObject job = lastJob();
        assertEquals("4004500002", job.get("machineCode").getAsString());
        // The job's lines contain the date passed to printSituation and the shop id "201".
        assertTrue(job.get("lines").toString().contains("日期：2026-12-16  门店：201"));
        TestBackend.waitUntil(() -> "打印成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aBusinessWithoutPrintersIsToldToAddOne() throws Exception {
        // This business has no devices, so the shift-record print stops at a dialog and sends no
        // job.
        TestBackend.login("gtsingle", "single123456");
        Activity activity = Robolectric.buildActivity(YiPrinterSelectActivity.class).setup().get();
        YiPrinterUtils.printShiftRecords(activity, false);
        TestBackend.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof PayTimeoutDialog);
        assertEquals("未添加设备", ((PayTimeoutDialog) ShadowDialog.getLatestDialog()).getTitle().getText().toString());
    }

    @Test
    public void refundReceiptIsPrintedOnTheDevice() throws Exception {
        TestBackend.login("gtshop", "shop123456");
        // Only returnMoney and returnOrderNo are asserted on below, as "12.5元" and the order
        // number.
        OrderDetailBean detail = new Gson().fromJson("{\"magicBoxOrder\":{\"busId\":10001,\"shopId\":201,\"shopName\":\"多粉便利店（总店）\","
                + "\"type\":1,\"returnMoney\":12.5,\"returnTime\":\"2026-12-16 10:00:00\",\"returnOrderNo\":\"TK202612160001\"}}", OrderDetailBean.class);
        // A one-element array lets the anonymous observer set a flag the waiting lambda can read.
        final boolean[] done = {false};
        YiPrinterUtils.printRefundReceipt(false, detail, new BaseObserver<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response) {
                done[0] = true;
            }
        });
        TestBackend.waitUntil(() -> done[0]);
        String lines = lastJob().getAsJsonArray("lines").toString();
        assertTrue(lines, lines.contains("单号：TK202612160001") && lines.contains("金额：12.5元"));
    }
}
