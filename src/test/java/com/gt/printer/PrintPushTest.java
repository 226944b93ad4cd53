/*
 * Runs print pushes end to end under Robolectric. setUp logs in and sets up the main screen, then
 * starts the print-queue and push services by hand from the start intents it recorded, and waits
 * until the push service's socket key is online. Each test notes how many bytes a printer had
 * received and pushes a job for a shop through PrintApi.push. It then runs the print service on
 * the next job the queue starts and polls until the new bytes, read as GB2312, hold an expected
 * line. The fourth push argument picks the job here: 1 a receipt, 2 a kitchen ticket, 1000 a test
 * page.
 */
package com.gt.printer;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;

import com.gt.magicbox.Screens;
import com.gt.magicbox.TestBackend;
import com.gt.magicbox.app.MainAppActivity;
import com.gt.printer.printer.PrinterV2;
import com.gt.printer.service.FindPrinterListService;
import com.gt.printer.service.LocationPrintService;
import com.gt.printer.service.OrderMealService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Arrays;

import backend.NetworkPrinter;
import backend.PrintApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Print pushes: after login the main screen starts the print queue and the order push service;
 * the backend stand-in pushes a job over Socket.IO and it comes out on the network printer
 * stand-in (shop 201's printers of data.json).
 */
@RunWith(RobolectricTestRunner.class)
public class PrintPushTest extends Screens {
    private static final Charset GB = Charset.forName("GB2312");
    /**
     * This is order JSON with unquoted keys and single quotes. Its numbers give the totals checked
     * below: 2 × 28 = 56 and 3 × 2 = 6 make 62 over 5 portions, and 62 less the 6 discount leaves
     * 56 paid.
     */
    private static final String ORDER = "{shopName:'多粉餐厅', tableName:'A8', peopleNum:3, serialNo:'D00012', orderNo:'DD2026121600012',"
            + " orderTime:'2026-12-16 12:30:00', discountMoney:6, remark:'少辣', items:[{name:'宫保鸡丁', num:2, unit:'份', price:28,"
            + " practice:'微辣', area:'热菜'}, {name:'米饭', num:3, unit:'碗', price:2}]}";

    private ServiceController<FindPrinterListService> queue;
    private ServiceController<OrderMealService> push;
    /**
     * The socket key comes from the push service's start intent; jobs are pushed to it, and its
     * online state shows the service is connected.
     */
    private String key;

    @Before
    public void openMainScreen() throws Exception {
        // The flag is static, so it is set back before each test rather than left as an earlier
        // test ended it.
        LocationPrintService.printFinish = true;
        NetworkPrinter.start();
        TestBackend.login("gtshop", "shop123456");
        Robolectric.buildActivity(MainAppActivity.class).setup();
        // Robolectric only records startService calls, so each service is built from the intent
        // the main screen sent and is given one start command.
        queue = Robolectric.buildService(FindPrinterListService.class, startedService(FindPrinterListService.class)).create().startCommand(0, 1);
        Intent pushIntent = startedService(OrderMealService.class);
        key = pushIntent.getStringExtra("socketKey");
        push = Robolectric.buildService(OrderMealService.class, pushIntent).create().startCommand(0, 1);
        // Tests push only after the backend lists the key as online.
        TestBackend.waitUntil(() -> PrintApi.isOnline(key));
    }

    @After
    public void stopServices() throws Exception {
        push.destroy();
        queue.destroy();
        TestBackend.waitUntil(() -> !PrintApi.isOnline(key));
    }

    @Test
    public void pushedOrderPrintsItsReceiptAndKitchenTicket() throws Exception {
        // These are the bytes received so far; only what comes after them is searched for this
        // job.
        int from = NetworkPrinter.start().received().length;
        // The returned count matches the shop's printers: one for shop 201 here, two for shop 202
        // in the Bluetooth test.
        assertEquals(1, PrintApi.push(TestBackend.store(), key, 201, 1, ORDER));
        String receipt = printed(from, "实付金额:￥56.00");
        assertTrue(receipt.contains("[结账单]") && receipt.contains("餐台/人数:A8, 3人"));
        // 58 mm paper: dish, quantity with its unit, line total
        assertTrue(receipt.contains("宫保鸡丁(微辣)  2份     ￥56.00\n米饭            3碗     ￥6.00"));
        assertTrue(receipt.contains("菜品小计:￥62.00(共5份)") && receipt.contains("优惠金额:-￥6.00"));

        from = NetworkPrinter.start().received().length;
        assertEquals(1, PrintApi.push(TestBackend.store(), key, 201, 2, ORDER));
        String ticket = printed(from, "备注:少辣");
        assertTrue(ticket.contains("[后厨 - 总单]") && ticket.contains("餐台号:[A8]"));
        // the kitchen printer prints dishes double size with their area
        assertTrue(ticket.contains("[热菜]宫保鸡丁(微辣)") && ticket.contains("3碗"));
        assertTrue(!ticket.contains("￥"));
    }

    @Test
    public void testPagePrints() throws Exception {
        int from = NetworkPrinter.start().received().length;
        PrintApi.push(TestBackend.store(), key, 201, 1000, "打印机名称:前台打印机");
        String page = printed(from, "打印机连接正常");
        assertTrue(page.contains("打印测试") && page.contains("打印机名称:前台打印机") && page.contains("纸张:58mm"));
    }

    @Test
    public void unreachablePrinterFailsAndTheJobIsPrintedOnceItIsBack() throws Exception {
        // With the printer down, the job fails with a toast. The next job runs only after the
        // printer restarts, and printed() expects it to carry the same payload.
        NetworkPrinter.stop();
        PrintApi.push(TestBackend.store(), key, 201, 1000, "重试");
        runJob();
        TestBackend.waitUntil(() -> "打印失败".equals(ShadowToast.getTextOfLatestToast()));
        int from = NetworkPrinter.start().received().length;
        assertTrue(printed(from, "打印机连接正常").contains("重试"));
    }

    @Test
    public void printsOnTheBoxsOwnAndBluetoothPrinters() throws Exception {
        // The permission lets the print service open the Bluetooth socket. The socket made here is
        // for the device whose output sink is read at the end.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothSocket bluetooth = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:AA:BB:CC")
                .createRfcommSocketToServiceRecord(LocationPrintService.SPP_UUID);
        int from = PrinterV2.getPrinterAPI().getIO().received().length;
        assertEquals(2, PrintApi.push(TestBackend.store(), key, 202, 1000, "江北店"));
        // Shop 202's two printers take one job each: the first run goes to the box's serial
        // printer, the second to Bluetooth.
        runJob();
        byte[] serial = PrinterV2.getPrinterAPI().getIO().received();
        assertTrue(new String(serial, from, serial.length - from, GB).contains("江北店"));
        runJob();
        InputStream sink = shadowOf(bluetooth).getOutputStreamSink();
        byte[] sent = new byte[sink.available()];
        assertTrue(new String(sent, 0, sink.read(sent), GB).contains("打印机连接正常"));
    }

    /**
     * Polls the application's record of started services, dropping intents for other classes,
     * until one for service appears. The one-slot array carries the result out of the lambda.
     */
    private static Intent startedService(Class<?> service) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] found = new Intent[1];
        TestBackend.waitUntil(() -> {
            for (Intent next; found[0] == null && (next = shadowOf(app).getNextStartedService()) != null; ) {
                if (next.getComponent().getClassName().equals(service.getName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Runs the next job the queue hands to the print service, as Android would. */
    private static void runJob() throws Exception {
        // Builds the intent service from the start intent the queue sent, then runs create,
        // handleIntent and destroy.
        Robolectric.buildIntentService(LocationPrintService.class, startedService(LocationPrintService.class)).create().handleIntent().destroy();
    }

    /** Runs the queued job and returns what the printer got since from, once it holds the text. */
    private static String printed(int from, String text) throws Exception {
        runJob();
        String[] got = new String[1];
        // Each poll decodes everything received since from and stops once the text appears, so
        // from must be taken before the job runs.
        TestBackend.waitUntil(() -> {
            byte[] all = NetworkPrinter.start().received();
            got[0] = new String(Arrays.copyOfRange(all, from, all.length), GB);
            return got[0].contains(text);
        });
        return got[0];
    }
}
