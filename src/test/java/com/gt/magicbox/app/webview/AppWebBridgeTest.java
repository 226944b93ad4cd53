/*
 * Calls AppWebActivity's window.dfAndroidApp bridge directly, as a page would, and checks what
 * each call does: which activity it starts with which extras, which javascript: call comes back
 * into the page, or what reaches the device printer. Each test starts from the same page opened in
 * openPage, after a login against the test backend, with an ERP app bean whose name becomes the
 * page title. WebTests.nextStarted and lastLoaded idle the main looper first, so work the bridge
 * posts has run before anything is checked.
 */
package com.gt.magicbox.app.webview;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gt.magicbox.R;
import com.gt.magicbox.TestBackend;
import com.gt.magicbox.app.coupon.distribute.OnlyCouponListActivity;
import com.gt.magicbox.app.coupon.distribute.detail.pg_coupon.PackageCouponDetailActivity;
import com.gt.magicbox.app.webview.x5.X5H5JsBridge;
import com.gt.magicbox.bean.AppErpListBean;
import com.gt.magicbox.bean.RxH5ScanCodeBean;
import com.gt.magicbox.utils.RxBus;
import com.gt.magicbox.utils.commonutil.AppManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppWebBridgeTest {
    /**
     * Kept so a test can drive the page's lifecycle, as the scan test does with pause().
     */
    private ActivityController<AppWebActivity> controller;
    private AppWebActivity activity;
    private X5H5JsBridge bridge;
    /**
     * The login token, which the bill page's address must carry.
     */
    private String token;

    @Before
    public void openPage() {
        TestBackend.start();
        token = WebTests.login().getLoginToken();
        AppErpListBean erp = new AppErpListBean();
        erp.setId(1L);
        erp.setName("生鲜");
        erp.setThemeColor("#FFFFFF");
        // The activity reads the type, the ERP bean and the address under these extra keys.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppWebActivity.class)
                .putExtra("type", AppWebActivity.TYPE_APP)
                .putExtra("AppErpListBean", erp)
                .putExtra("url", WebTests.BASE + "/h5/message.html?id=1");
        // setup() runs create, start and resume, so the page has loaded and its bridge exists
        // before any test.
        controller = Robolectric.buildActivity(AppWebActivity.class, intent).setup();
        activity = controller.get();
        bridge = WebTests.bridge(activity);
    }

    @After
    public void closeScreens() {
        // Clears AppManager's screen stack so that no activity carries over into the next test.
        AppManager.getInstance().finishAllActivity();
    }

    @Test
    public void pageOpensAppScreensThroughTheBridge() {
        assertEquals(WebTests.BASE + "/h5/message.html?id=1", WebTests.lastLoaded(activity));
        assertEquals("生鲜", ((TextView) activity.findViewById(R.id.webTitle)).getText().toString());

        bridge.phoneCall("0752-1234567");
        Intent dial = WebTests.nextStarted();
        // The number goes to the dialer as ACTION_DIAL with a tel: URI.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0752-1234567", dial.getDataString());

        bridge.giveCouponAsGift("13800000009");
        Intent gift = WebTests.nextStarted();
        assertEquals(OnlyCouponListActivity.class.getName(), gift.getComponent().getClassName());
        // The coupon list is built from the started intent to prove the phone number reaches its
        // first fragment's arguments as "mobilePhone"; it is then torn down.
        ActivityController<OnlyCouponListActivity> coupons = Robolectric.buildActivity(OnlyCouponListActivity.class, gift).setup();
        assertEquals("13800000009", coupons.get().getSupportFragmentManager().getFragments().get(0).getArguments().getString("mobilePhone"));
        coupons.pause().stop().destroy();

        // isPg 1 chooses the package coupon detail, and id 88 travels as the long extra "pgId".
        bridge.goToCouponDetail("{\"isPg\":1,\"id\":88}");
        Intent pack = WebTests.nextStarted();
        assertEquals(PackageCouponDetailActivity.class.getName(), pack.getComponent().getClassName());
        assertEquals(88L, pack.getLongExtra("pgId", 0));

        // the invoice page gets the login: token, account and shop
        bridge.goToBill("{\"url\":\"" + WebTests.BASE + "/h5/bill.html\"}");
        Intent bill = WebTests.nextStarted();
        assertEquals(AppWebActivity.class.getName(), bill.getComponent().getClassName());
        // The query is appended to the given address, e.g. /h5/bill.html becomes
        // /h5/bill.html?token=<token>&busId=10001&mainBusId=10001&shopId=201.
        assertEquals(WebTests.BASE + "/h5/bill.html?token=" + token + "&busId=10001&mainBusId=10001&shopId=201",
                bill.getStringExtra("url"));

        bridge.closeWebview();
        // closeWebview finishes the page's activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void scannedCodeGoesBackToThePage() {
        bridge.openScanQRCode();
        // The scan screen is started by the class name held in X5H5EventHandler.SCAN_ACTIVITY.
        assertEquals(X5H5EventHandler.SCAN_ACTIVITY, WebTests.nextStarted().getComponent().getClassName());

        // the scan screen covers the page while it reads the code
        controller.pause();
        // The code returns over RxBus, not as an activity result, and the page still receives it
        // while paused.
        RxBus.get().post(new RxH5ScanCodeBean("6901234567892", 0));
        // The code is passed back quoted, as the string argument of scanQRCodeCallback.
        assertEquals("javascript:scanQRCodeCallback(\"6901234567892\")", WebTests.lastLoaded(activity));
    }

    @Test
    public void pageMenuButtonsAndSharing() {
        // One custom menu entry, whose funcName becomes the javascript: call made on click.
        bridge.setToolViewFunctions("[{\"iconUrl\":\"res://logo?id=512\",\"funcName\":\"toStar\",\"name\":\"收藏\"}]");
        // Idling here lets the bridge finish building the menu before webMore is clicked.
        WebTests.lastLoaded(activity);
        activity.findViewById(R.id.webMore).performClick();
        // The menu opens in a popup, so its list is searched from the window's decor view.
        RecyclerView menu = activity.getWindow().getDecorView().findViewById(R.id.buttonRecyclerView);
        // Measuring and laying out gives the list a size so it binds its view holders; otherwise
        // findViewHolderForAdapterPosition returns null.
        menu.measure(0, 0);
        menu.layout(0, 0, 1000, 1000);
        // Three built-in entries plus the page's one, which comes last at position 3.
        assertEquals(4, menu.getAdapter().getItemCount()); // 首页, 切换店铺, 知识库, 收藏
        menu.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals("javascript:toStar()", WebTests.lastLoaded(activity));

        bridge.shareWebPage("{\"title\":\"本周特价\",\"webPageUrl\":\"" + WebTests.BASE + "/h5/message.html?id=2\"}");
        Intent chooser = WebTests.nextStarted();
        // The share intent comes wrapped in a chooser, under EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text is the title, a newline, then the address.
        assertEquals("本周特价\n" + WebTests.BASE + "/h5/message.html?id=2", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void preOrderIsPrintedOnThePosPrinter() {
        // Captures every byte sent to the device printer during the test.
        ByteArrayOutputStream printed = com.gt.magicbox.Screens.devicePrinter();
        WebTests.lastLoaded(activity);

        bridge.printPreOrder("{\"shopName\":\"张三咖啡\",\"orderNo\":\"M2024001\",\"tableName\":\"A3\",\"totalMoney\":56.0,"
                + "\"foods\":[{\"name\":\"拿铁\",\"num\":2,\"price\":28.0}]}");
        // The printer output is read as GBK text.
        String text = new String(printed.toByteArray(), Charset.forName("GBK"));
        // The line total is num times price, 2 × 28.0 = 56.00, shown with two decimals, like the
        // order total; the full text is the failure message.
        assertTrue(text, text.contains("张三咖啡") && text.contains("单号：M2024001") && text.contains("拿铁 x2  56.00")
                && text.contains("合计：56.00"));
    }
}
