/*
 * Exercises the cash register screen and the order list opened from its more menu. openRegister
 * sets a static product constant, logs into shop 201 and taps the first workbench tile to reach
 * the register. @After puts the constant back. openOrderList, rows and tapRow are public or
 * package-visible and are reused by the tests here. Tests pay an order and refund it, void a
 * pre-authorisation, page through seeded orders, and print statistics. Printed output is checked
 * through NeptuneLiteUser, always from a length recorded beforehand so only new text is compared.
 */
package com.gt.magicbox.app.order;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.gt.magicbox.Constant;
import com.gt.magicbox.R;
import com.gt.magicbox.Screens;
import com.gt.magicbox.TestBackend;
import com.gt.magicbox.app.MainAppActivity;
import com.gt.magicbox.app.TradeStaticActivity;
import com.gt.magicbox.app.coupon.CouponActivity;
import com.gt.magicbox.app.exchange.SelectExchangeWorkActivity;
import com.gt.magicbox.app.order.auth_order.AuthOrderInfoActivity;
import com.gt.magicbox.app.settings.AppSettingActivity;
import com.gt.magicbox.base.BaseConstant;
import com.gt.magicbox.bean.AuthOrderListBean;
import com.gt.magicbox.bean.KeyValueStringBean;
import com.gt.magicbox.order.ReturnMoneyActivity;
import com.gt.magicbox.order.ReturnMoneySuccessActivity;
import com.gt.magicbox.order.widget.KeyValueAdapter;
import com.gt.magicbox.pay.AuthOrderInfoTest;
import com.gt.magicbox.pay.PayResultActivity;
import com.gt.magicbox.pay.PaymentActivity;
import com.gt.magicbox.pay.new_pay.NewCodePayActivity;
import com.gt.magicbox.scan.ScanCodes;
import com.orhanobut.hawk.Hawk;
import com.pax.neptunelite.api.NeptuneLiteUser;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Pax cash register's 更多 menu and the order list it opens: orders paid at the cashier,
 * refunds, pages, and the trade statistics.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderListTest extends Screens {
    private final String product = Constant.product;

    @After
    public void restoreProduct() {
        Constant.product = product;
    }

    /** The cash register of shop 201 on a Pax terminal, opened from the workbench's 收银 tile. */
    public static PaymentActivity openRegister() throws Exception {
        // Constant.product is static, so this selection affects every later screen in the process
        // until restoreProduct puts it back.
        Constant.product = BaseConstant.PRODUCTS[6];
        login("gtshop", "shop123456", 201, "多粉便利店（总店）");
        MainAppActivity main = Robolectric.buildActivity(MainAppActivity.class).setup().get();
        RecyclerView tiles = main.findViewById(R.id.recyclerView);
        // The workbench tiles load asynchronously. Tapping before any child exists would fail on
        // getChildAt(0).
        TestBackend.waitUntil(() -> tiles.getChildCount() > 0);
        tap(tiles.getChildAt(0));
        // The register is built from the intent the tile launched, so it sees the extras the
        // workbench passed.
        return Robolectric.buildActivity(PaymentActivity.class, started(PaymentActivity.class)).setup().get();
    }

    /** Taps an item of the register's 更多 menu. */
    static void more(PaymentActivity register, int item) {
        // The more button opens the menu, and only then does the item view exist to be tapped.
        tap(register, R.id.app_payment_pax_more);
        tap(register, item);
    }

    /** The order list from the register's 更多 menu, once its first page shows. */
    public static OrderListActivity openOrderList(PaymentActivity register) throws Exception {
        more(register, R.id.pax_order_list);
        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class, started(OrderListActivity.class)).setup().get();
        // Returns only once the first page has loaded, so callers can read rows without waiting
        // again.
        TestBackend.waitUntil(() -> rows(list).size() > 0);
        return list;
    }

    public static java.util.List<KeyValueStringBean> rows(OrderListActivity list) {
        // Reads the adapter's data rather than laid-out views, so rows off screen are counted too.
        return ((KeyValueAdapter) ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter()).getData();
    }

    /** Taps the row of the screen's list (recyclerView) at that position. */
    public static void tapRow(android.app.Activity screen, int position) {
        RecyclerView rows = screen.findViewById(R.id.recyclerView);
        // An exact 20000-pixel height makes the list lay out every row.
        // findViewHolderForAdapterPosition returns null for rows that were never laid out.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 20000);
        tap(rows.findViewHolderForAdapterPosition(position).itemView);
    }

    @Test
    public void theMoreMenuOpensEachItem() throws Exception {
        PaymentActivity register = openRegister();
        ((EditText) register.findViewById(R.id.paymentMoney)).setText("18");
        more(register, R.id.pax_members);
        Intent members = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.gt.magicbox.pay.RecognitionActivity", members.getComponent().getClassName());
        assertEquals(2, members.getIntExtra("type", 0));
        assertEquals(18, members.getDoubleExtra("orderMoney", 0), 0.001);
        // Camera permission is granted here, before the coupon item is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        more(register, R.id.pax_coupons);
        started(CouponActivity.class);
        more(register, R.id.pax_exchange_work);
        started(SelectExchangeWorkActivity.class);
        more(register, R.id.pax_setting);
        started(AppSettingActivity.class);

        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the order-list item is refused with a toast instead of opening
        // the list.
        shadowOf(network).setActiveNetworkInfo(null);
        more(register, R.id.pax_order_list);
        assertEquals("网络未连接", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void listsAnOrderPaidAtTheCashierAndRefundsIt() throws Exception {
        ScanCodes.reset();
        PaymentActivity register = openRegister();
        ((EditText) register.findViewById(R.id.paymentMoney)).setText("33.3");
        tap(register, R.id.paymentConfirm);
        NewCodePayActivity pay = Robolectric.buildActivity(NewCodePayActivity.class, started(NewCodePayActivity.class)).setup().get();
        // Idles the main looper so the pay screen finishes its setup before the code is shown to
        // the scanner.
        shadowOf(Looper.getMainLooper()).idle();
        ScanCodes.show("134567890123456789");
        started(PayResultActivity.class);
        // The order number comes from the pay screen's intent and is then expected in the list row
        // and on the refund receipt.
        String orderNo = pay.getIntent().getStringExtra("orderNo");

        OrderListActivity list = openOrderList(register);
        assertEquals("已支付", rows(list).get(0).getKey());
        // The row value starts with the amount and method, then the order number, each on its own
        // line. The row text is also the failure message.
        assertTrue(rows(list).get(0).getValue(), rows(list).get(0).getValue().startsWith("¥33.3 微信支付\n" + orderNo + "\n"));
        tapRow(list, 0);
        ReturnMoneyActivity refund = Robolectric.buildActivity(ReturnMoneyActivity.class, started(ReturnMoneyActivity.class)).setup().get();
        tap(refund, R.id.second);
        tap(refund, R.id.reasonLayout);
        // Selects the first refund reason in the dialog.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ((EditText) refund.findViewById(R.id.returnMoney)).setText("33.4");
        tap(refund, R.id.confirmReturn);
        assertEquals("退款金额不能大于订单金额", ShadowToast.getTextOfLatestToast());
        ((EditText) refund.findViewById(R.id.returnMoney)).setText("10");
        tap(refund, R.id.confirmReturn);

        // Records how much the terminal has already printed, so only the refund receipt's text is
        // searched.
        int from = NeptuneLiteUser.getInstance().printed().length();
        ReturnMoneySuccessActivity done = Robolectric.buildActivity(ReturnMoneySuccessActivity.class,
                started(ReturnMoneySuccessActivity.class)).setup().get();
        assertEquals("¥10.0", ((TextView) done.findViewById(R.id.payNumber)).getText().toString());
        // the refund receipt prints on the terminal's printer
        TestBackend.waitUntil(() -> NeptuneLiteUser.getInstance().printed().substring(from).contains("退款凭证\n订单号：" + orderNo));
        tap(done, R.id.confirmButton);
        // The open list updates its first row's status after the success screen is confirmed,
        // without being rebuilt.
        TestBackend.waitUntil(() -> "已退款".equals(rows(list).get(0).getKey()));
        tapRow(list, 0);
        // A second refund of the same order is refused with a toast.
        assertEquals("订单已退款，不能退款", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void voidsAPreAuthorisationFromTheList() throws Exception {
        // Stores a pre-authorisation through AuthOrderInfoTest before the list opens, so the
        // list's auth tab can load it.
        AuthOrderListBean.RecordsBean record = AuthOrderInfoTest.storedAuthOrder("123456");
        OrderListActivity list = openOrderList(openRegister());
        // Switches the list to pre-authorisations. The row showing the stored record's order
        // number marks the switch as done.
        tap(list, R.id.orderListAuth);
        TestBackend.waitUntil(() -> rows(list).get(0).getValue().contains(record.getMbOrderNo()));
        assertEquals("预授权", rows(list).get(0).getKey());
        tapRow(list, 0);
        AuthOrderInfoActivity detail = Robolectric.buildActivity(AuthOrderInfoActivity.class, started(AuthOrderInfoActivity.class)).setup().get();
        assertEquals("¥12.50", ((TextView) detail.findViewById(R.id.money)).getText().toString());
        // Voiding on the detail screen changes both the list's first row and the detail's status
        // row.
        AuthOrderInfoTest.voidOnTerminal(detail);
        TestBackend.waitUntil(() -> "预授权撤销".equals(rows(list).get(0).getKey()));
        assertEquals("预授权撤销", AuthOrderInfoTest.statusRow(detail));
    }

    @Test
    public void pagesTheShopsOrdersNewestFirst() throws Exception {
        // Logs in a second business with shop 301 in Hawk, so the list queries only the orders
        // seeded below.
        TestBackend.login("gtcafe", "cafe123456");
        Hawk.put("shopId", 301L);
        // Seeds 12 orders with money 1 to 12 and a pay time on day 1 to 12 of the same month, so
        // order MB96012 is newest and MB96001 oldest.
        for (int i = 1; i <= 12; i++) {
            JsonObject o = new JsonObject();
            o.addProperty("id", 96000 + i);
            o.addProperty("orderNo", "MB" + (96000 + i));
            o.addProperty("busId", 10003);
            o.addProperty("shopId", 301);
            o.addProperty("money", i);
            o.addProperty("type", 2);
            o.addProperty("status", 1);
            o.addProperty("payTime", String.format("2026-11-%02d 09:00:00", i));
            TestBackend.store().list("cashierOrders").add(o);
        }
        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        // The first request fills exactly PAGE_SIZE rows, with the newest order on top.
        TestBackend.waitUntil(() -> rows(list).size() == OrderListActivity.PAGE_SIZE);
        assertTrue(rows(list).get(0).getValue().contains("MB96012"));
        SmartRefreshLayout refresh = list.findViewById(R.id.smartRefreshLayout);
        refresh.autoLoadMore();
        // Advancing the main looper by two seconds lets the refresh layout's load-more animation
        // run so its request goes out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestBackend.waitUntil(() -> rows(list).size() == 12);
        // After the second page all 12 orders are listed and the oldest sits last, at index 11.
        assertTrue(rows(list).get(11).getValue().contains("MB96001"));
    }

    @Test
    public void statisticsFromTheListPrintTheirFigures() throws Exception {
        int from = NeptuneLiteUser.getInstance().printed().length();
        OrderListActivity list = openOrderList(openRegister());
        // Taps the list's print control, a field of the activity.
        tap(list.print);
        TradeStaticActivity statistics = Robolectric.buildActivity(TradeStaticActivity.class, started(TradeStaticActivity.class)).setup().get();
        TextView total = statistics.findViewById(R.id.moneyTotal);
        // The statistics load asynchronously. An empty total means they have not arrived yet.
        TestBackend.waitUntil(() -> total.getText().length() > 0);
        tap(statistics, R.id.printButton);
        String text = NeptuneLiteUser.getInstance().printed().substring(from);
        // Keeps only the digits of the order count, to match the figure in the printed text.
        String count = ((TextView) statistics.findViewById(R.id.moneyCount)).getText().toString().replaceAll("\\D", "");
        // substring(2) drops the total's two leading characters before parsing. The printout must
        // show the same value with two decimals.
        assertTrue(text, text.contains("收入统计") && text.contains("订单笔数：" + count)
                && text.contains(String.format("合计收入：%.2f", Double.parseDouble(total.getText().toString().substring(2)))));
    }
}
