/*
 * Seeds the test backend's cashier orders for shop 202, dated today, then logs in to that shop and
 * checks the day's totals on the trade statistics screen. The switch flips the screen from income
 * to refunds. With a cloud printer stored in Hawk, the print button adds one job to the backend's
 * "cloudPrintJobs" list, and the test searches that job's lines.
 */
package com.gt.magicbox.app;

import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.gt.magicbox.R;
import com.gt.magicbox.TestBackend;
import com.gt.magicbox.bean.YilianyunDeviceBean;
import com.kyleduo.switchbutton.SwitchButton;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A day's trade statistics of the shop: income by payment kind, then refunds, printed on the
 * business's cloud printer.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeStaticTest extends MainScreens {

    /**
     * Adds one order to the backend's "cashierOrders" list. An order with status 2 also gets a
     * returnMoney equal to its full amount and a return time half an hour after payment.
     */
    private static void storeOrder(long id, double money, int type, int status, String day) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("busId", 10001);
        o.addProperty("shopId", 202);
        o.addProperty("money", money);
        o.addProperty("type", type);
        o.addProperty("status", status);
        o.addProperty("payTime", day + " 09:30:00");
        if (status == 2) {
            o.addProperty("returnMoney", money);
            o.addProperty("returnTime", day + " 10:00:00");
        }
        TestBackend.store().list("cashierOrders").add(o);
    }

    @Test
    public void showsTodaysIncomeThenRefunds() throws Exception {
        // The orders are dated with the device's current day so that they fall on the day the
        // screen shows by default.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        storeOrder(95001, 20, 2, 1, today);
        storeOrder(95002, 15.5, 0, 1, today);
        // The income view counts all three orders, 20 + 15.5 + 5 = 40.5, so the refunded order
        // still adds to income. The refund view then shows only this order's 5.
        storeOrder(95003, 5, 1, 2, today);
        login("gtshop", "shop123456", 202L, "多粉便利店（江北店）");
        TradeStaticActivity screen = Robolectric.buildActivity(TradeStaticActivity.class).setup().get();
        final TextView total = screen.findViewById(R.id.moneyTotal);
        TestBackend.waitUntil(() -> total.getText().length() > 0);
        assertEquals("共3笔订单，合计收入", ((TextView) screen.findViewById(R.id.moneyCount)).getText().toString());
        // The total is shown with a space after the currency sign.
        assertEquals("¥ 40.5", total.getText().toString());

        ((SwitchButton) screen.findViewById(R.id.switchButton)).setChecked(true);
        TestBackend.waitUntil(() -> total.getText().toString().equals("¥ 5.0"));
        assertEquals("共1笔订单，合计退款", ((TextView) screen.findViewById(R.id.moneyCount)).getText().toString());

        // A printer must be in Hawk before printing, and only its machine code is set here.
        Hawk.put("printerBean", new Gson().fromJson("{\"machineCode\":\"4004500001\"}", YilianyunDeviceBean.class));
        JsonArray jobs = TestBackend.store().list("cloudPrintJobs");
        // Recording the job count before the tap lets the wait spot exactly one new job, which is
        // then read at that index.
        int before = jobs.size();
        tap(screen, R.id.printButton);
        TestBackend.waitUntil(() -> jobs.size() == before + 1);
        String lines = jobs.get(before).getAsJsonObject().get("lines").toString();
        // The refund view prints its own heading and totals. The only refund is order 95003, type
        // 1, and its 5 appears on the Alipay line.
        assertTrue(lines, lines.contains("营业统计（退款）") && lines.contains("订单笔数：1") && lines.contains("合计退款：5")
                && lines.contains("支付宝：5"));
        // Stores shop 201 in Hawk again after this test logged in to shop 202.
        Hawk.put("shopId", 201L);
    }
}
