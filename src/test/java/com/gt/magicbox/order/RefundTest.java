package com.gt.magicbox.order;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.gt.magicbox.R;
import com.gt.magicbox.Screens;
import com.gt.magicbox.TestBackend;
import com.gt.magicbox.bean.OrderListBean;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Refunding part of an order, then the refund result; a refund above the order is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class RefundTest extends Screens {

    /** A paid cash order of 30 in the cashier's shop, stored on the server. */
    private static OrderListBean.RecordsBean storedOrder() {
        long id = 100000 + System.nanoTime() % 100000000L;
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("orderNo", "MB" + id);
        o.addProperty("busId", 10001);
        o.addProperty("shopId", 201);
        o.addProperty("shopName", "多粉便利店（总店）");
        o.addProperty("money", 30);
        o.addProperty("type", 2);
        o.addProperty("status", 1);
        o.addProperty("payTime", "2026-01-02 09:00:00");
        TestBackend.store().list("cashierOrders").add(o);
        OrderListBean.RecordsBean record = new OrderListBean.RecordsBean();
        record.setId(id);
        record.setOrderNo("MB" + id);
        record.setMoney(30);
        return record;
    }

    private static ReturnMoneyActivity open(OrderListBean.RecordsBean record) {
        TestBackend.login("gtshop", "shop123456");
        Hawk.put("shopId", 201L);
        return Robolectric.buildActivity(ReturnMoneyActivity.class, new Intent().putExtra("RecordsBean", record)).setup().get();
    }

    private static void partOf(ReturnMoneyActivity screen, String amount) {
        tap(screen, R.id.second);
        ((EditText) screen.findViewById(R.id.returnMoney)).setText(amount);
        tap(screen, R.id.reasonLayout);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        tap(screen, R.id.confirmReturn);
    }

    @Test
    public void refundsPartOfAnOrder() throws Exception {
        OrderListBean.RecordsBean record = storedOrder();
        ReturnMoneyActivity screen = open(record);
        assertEquals("¥30", ((TextView) screen.findViewById(R.id.money)).getText().toString());
        partOf(screen, "12.5");

        Intent result = started(ReturnMoneySuccessActivity.class);
        assertEquals(12.5, result.getDoubleExtra("returnMoney", 0), 0.001);
        JsonObject stored = null;
        for (com.google.gson.JsonElement e : TestBackend.store().list("cashierOrders")) {
            if (e.getAsJsonObject().get("id").getAsLong() == record.getId()) stored = e.getAsJsonObject();
        }
        assertEquals(2, stored.get("status").getAsInt());
        assertEquals("商品质量问题", stored.get("returnReason").getAsString());

        ReturnMoneySuccessActivity done = Robolectric.buildActivity(ReturnMoneySuccessActivity.class, result).setup().get();
        assertEquals("退款成功", ((TextView) done.findViewById(R.id.text_pay_success)).getText().toString());
        assertEquals("¥12.5", ((TextView) done.findViewById(R.id.payNumber)).getText().toString());
    }

    @Test
    public void refusesMoreThanTheOrder() {
        ReturnMoneyActivity screen = open(storedOrder());
        partOf(screen, "31");
        assertEquals("退款金额不能大于订单金额", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }
}
