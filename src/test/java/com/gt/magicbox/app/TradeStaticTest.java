package com.gt.magicbox.app;

import android.widget.TextView;

import com.google.gson.JsonObject;
import com.gt.magicbox.R;
import com.gt.magicbox.TestBackend;
import com.kyleduo.switchbutton.SwitchButton;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;

/**
 * A day's trade statistics of the shop: income by payment kind, then refunds.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeStaticTest extends MainScreens {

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
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        storeOrder(95001, 20, 2, 1, today);
        storeOrder(95002, 15.5, 0, 1, today);
        storeOrder(95003, 5, 1, 2, today);
        login("gtshop", "shop123456", 202L, "多粉便利店（江北店）");
        TradeStaticActivity screen = Robolectric.buildActivity(TradeStaticActivity.class).setup().get();
        final TextView total = screen.findViewById(R.id.moneyTotal);
        TestBackend.waitUntil(() -> total.getText().length() > 0);
        assertEquals("共3笔订单，合计收入", ((TextView) screen.findViewById(R.id.moneyCount)).getText().toString());
        assertEquals("¥ 40.5", total.getText().toString());

        ((SwitchButton) screen.findViewById(R.id.switchButton)).setChecked(true);
        TestBackend.waitUntil(() -> total.getText().toString().equals("¥ 5.0"));
        assertEquals("共1笔订单，合计退款", ((TextView) screen.findViewById(R.id.moneyCount)).getText().toString());
        Hawk.put("shopId", 201L);
    }
}
