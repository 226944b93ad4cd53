/*
 * Covers the pre-authorisation detail screen and voiding it on the card terminal. storedAuthOrder
 * puts an order straight into the backend's posAuthOrders list and returns it as a bean; open logs
 * in as the cashier and shows that bean. voidOnTerminal confirms the void, catches the request the
 * screen sends to the terminal app and returns its answer, after which the tests read the screen's
 * status row and the stored authStatus. The two public helpers are also usable from other tests.
 */
package com.gt.magicbox.pay;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.allinpay.usdk.core.data.RequestData;
import com.google.gson.Gson;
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

    /** A pre-authorisation of 12.50 in shop 201, stored on the server for the cashier's business. */
    public static AuthOrderListBean.RecordsBean storedAuthOrder(String authNo) {
        // Derives a per-call id from the nanosecond clock, kept below one billion, so repeated
        // calls give varying ids and order numbers.
        long id = System.nanoTime() % 1000000000L;
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("mainBusId", 10001);
        o.addProperty("shopId", "201");
        // Status 1 is the state the tests expect to stay unchanged and shown as the pre-authorised
        // label after a refused void.
        o.addProperty("authStatus", 1);
        o.addProperty("mbOrderNo", "MB-AUTH" + id);
        o.addProperty("cardNo", "6222021234567890");
        o.addProperty("cardTypeIdenty", "1");
        o.addProperty("amount", "000000001250");
        // authMoney carries the same 12.50 as the Javadoc, as a number; amount carries it as a
        // fixed-width digit string.
        o.addProperty("authMoney", 12.5);
        o.addProperty("authNo", authNo);
        o.addProperty("date", "1216");
        o.addProperty("createTime", System.currentTimeMillis());
        // Added directly to the store so the screen and serverStatus see it without any request.
        TestBackend.store().list("posAuthOrders").add(o);
        // Round-trips the same JSON through Gson so the returned bean matches the stored record
        // field for field.
        return new Gson().fromJson(o, AuthOrderListBean.RecordsBean.class);
    }

    private static int serverStatus(long id) {
        // Reads the status the backend now holds for that id, independent of what the screen
        // displays.
        return TestBackend.stored("posAuthOrders", "id", id).get("authStatus").getAsInt();
    }

    private static AuthOrderInfoActivity open(AuthOrderListBean.RecordsBean record) {
        // The order belongs to the cashier's business, so the cashier account is logged in first.
        TestBackend.login("gtshop_cashier", "cash123456");
        return Robolectric.buildActivity(AuthOrderInfoActivity.class,
                new Intent().putExtra("RecordsBean", record).putExtra("type", AuthOrderInfoActivity.TYPE_ORDER_INFO)).setup().get();
    }

    /** Confirms the void and lets the terminal answer the request it was sent. */
    public static void voidOnTerminal(AuthOrderInfoActivity screen) {
        // The red button asks for confirmation; the dialog's right button confirms, which makes
        // the screen start the terminal app for a result.
        tap(screen, R.id.rightRedButton);
        tap(((PayTimeoutDialog) ShadowDialog.getLatestDialog()).getRightButton());
        ShadowActivity shadow = shadowOf(screen);
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        // The request must be addressed to the terminal app's main activity, not some other
        // component.
        assertEquals("com.allinpay.usdk.MainActivity", request.intent.getComponent().getClassName());
        RequestData data = (RequestData) request.intent.getSerializableExtra("REQUEST");
        // Answers with RESULT_OK and the response that transact builds from the same request, as
        // onActivityResult would receive from the terminal.
        shadow.receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra("RESPONSE", com.allinpay.usdk.MainActivity.transact(data)));
    }

    public static String statusRow(AuthOrderInfoActivity screen) {
        RecyclerView rows = screen.findViewById(R.id.keyValueView);
        // Measuring and laying out forces the RecyclerView to create its rows; without this it has
        // no children to read.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        // Row 0 holds the order status.
        return ((TextView) rows.getChildAt(0).findViewById(R.id.kvValue)).getText().toString();
    }

    @Test
    public void aRefusedVoidChangesNothing() throws Exception {
        // An empty authorisation number makes the terminal refuse the void.
        AuthOrderListBean.RecordsBean record = storedAuthOrder("");
        AuthOrderInfoActivity screen = open(record);
        voidOnTerminal(screen);
        // Lets the screen finish handling the terminal result before the checks.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("预授权", statusRow(screen));
        // The void and action buttons stay available after a refusal.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.bottomButtonLayout).getVisibility());
        assertEquals(1, serverStatus(record.getId()));
    }

    @Test
    public void anotherTypeIsRefused() {
        TestBackend.login("gtshop_cashier", "cash123456");
        // A type of 1 with an empty record makes the screen finish at once instead of showing
        // details.
        AuthOrderInfoActivity screen = Robolectric.buildActivity(AuthOrderInfoActivity.class,
                new Intent().putExtra("RecordsBean", new AuthOrderListBean.RecordsBean()).putExtra("type", 1)).setup().get();
        assertTrue(screen.isFinishing());
    }
}
