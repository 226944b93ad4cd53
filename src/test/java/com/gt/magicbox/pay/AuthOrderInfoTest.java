package com.gt.magicbox.pay;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.allinpay.usdk.core.data.RequestData;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.gt.magicbox.R;
import com.gt.magicbox.Screens;
import com.gt.magicbox.TestBackend;
import com.gt.magicbox.app.order.auth_order.AuthOrderInfoActivity;
import com.gt.magicbox.bean.AuthOrderListBean;
import com.gt.magicbox.widget.PayTimeoutDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A pre-authorisation order's detail and its void on the POS terminal, recorded on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthOrderInfoTest extends Screens {

    /** A pre-authorisation of 12.50 stored on the server for the cashier's business. */
    private static AuthOrderListBean.RecordsBean storedAuthOrder(String authNo) {
        long id = System.nanoTime() % 1000000000L;
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("mainBusId", 10001);
        o.addProperty("authStatus", 1);
        TestBackend.store().list("posAuthOrders").add(o);
        AuthOrderListBean.RecordsBean record = new AuthOrderListBean.RecordsBean();
        record.setId(id);
        record.setAuthStatus(1);
        record.setMbOrderNo("MB-AUTH" + id);
        record.setCardNo("6222021234567890");
        record.setCardTypeIdenty("1");
        record.setAmount("000000001250");
        record.setAuthMoney(12.5);
        record.setAuthNo(authNo);
        record.setDate("1216");
        return record;
    }

    private static int serverStatus(long id) {
        for (JsonElement e : TestBackend.store().list("posAuthOrders")) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) {
                return e.getAsJsonObject().get("authStatus").getAsInt();
            }
        }
        return -1;
    }

    private static AuthOrderInfoActivity open(AuthOrderListBean.RecordsBean record) {
        TestBackend.login("gtshop_cashier", "cash123456");
        return Robolectric.buildActivity(AuthOrderInfoActivity.class,
                new Intent().putExtra("RecordsBean", record).putExtra("type", AuthOrderInfoActivity.TYPE_ORDER_INFO)).setup().get();
    }

    /** Confirms the void and lets the terminal answer the request it was sent. */
    private static void voidOnTerminal(AuthOrderInfoActivity screen) {
        tap(screen, R.id.rightRedButton);
        tap(((PayTimeoutDialog) ShadowDialog.getLatestDialog()).getRightButton());
        ShadowActivity shadow = shadowOf(screen);
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        assertEquals("com.allinpay.usdk.MainActivity", request.intent.getComponent().getClassName());
        RequestData data = (RequestData) request.intent.getSerializableExtra("REQUEST");
        shadow.receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra("RESPONSE", com.allinpay.usdk.MainActivity.transact(data)));
    }

    private static String statusRow(AuthOrderInfoActivity screen) {
        RecyclerView rows = screen.findViewById(R.id.keyValueView);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        return ((TextView) rows.getChildAt(0).findViewById(R.id.kvValue)).getText().toString();
    }

    @Test
    public void voidsAPreAuthorisation() throws Exception {
        final AuthOrderListBean.RecordsBean record = storedAuthOrder("123456");
        AuthOrderInfoActivity screen = open(record);
        assertEquals("¥12.50", ((TextView) screen.findViewById(R.id.money)).getText().toString());
        assertEquals("预授权", statusRow(screen));

        voidOnTerminal(screen);
        TestBackend.waitUntil(() -> serverStatus(record.getId()) == 2);
        assertEquals("预授权撤销", statusRow(screen));
        assertEquals(View.GONE, screen.findViewById(R.id.bottomButtonLayout).getVisibility());
    }

    @Test
    public void aRefusedVoidChangesNothing() throws Exception {
        AuthOrderListBean.RecordsBean record = storedAuthOrder("");
        AuthOrderInfoActivity screen = open(record);
        voidOnTerminal(screen);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("预授权", statusRow(screen));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.bottomButtonLayout).getVisibility());
        assertEquals(1, serverStatus(record.getId()));
    }

    @Test
    public void anotherTypeIsRefused() {
        TestBackend.login("gtshop_cashier", "cash123456");
        AuthOrderInfoActivity screen = Robolectric.buildActivity(AuthOrderInfoActivity.class,
                new Intent().putExtra("RecordsBean", new AuthOrderListBean.RecordsBean()).putExtra("type", 1)).setup().get();
        assertTrue(screen.isFinishing());
    }
}
