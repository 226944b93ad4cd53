package com.gt.magicbox.app.coupon;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.flyco.tablayout.CommonTabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.gt.magicbox.R;
import com.gt.magicbox.Screens;
import com.gt.magicbox.TestBackend;
import com.gt.magicbox.app.coupon.distribute.record.RecordListMainFragment;
import com.gt.magicbox.app.webview.x5.X5WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * The coupon records hub: its send-records tab lists what the business gave out.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordListTest extends Screens {

    private int records;

    @Before
    public void logIn() {
        TestBackend.login("gtshop", "shop123456");
        JsonArray list = TestBackend.store().list("couponSendRecords");
        records = list.size();
        JsonObject rec = new JsonObject();
        rec.addProperty("cardId", 8002);
        rec.addProperty("busId", 10001);
        rec.addProperty("phone", "13911115555");
        rec.addProperty("time", System.currentTimeMillis());
        list.add(rec);
    }

    @After
    public void forgetRecords() {
        JsonArray list = TestBackend.store().list("couponSendRecords");
        while (list.size() > records) {
            list.remove(list.size() - 1);
        }
    }

    @Test
    public void sendRecordsTabListsTheGift() throws Exception {
        // Its web tab (X5WebViewFragment) needs an X5WebViewActivity host; nothing in the app hosts the hub.
        X5WebViewActivity host = Robolectric.buildActivity(X5WebViewActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, RecordListMainFragment.newInstance()).commitNow();
        CommonTabLayout tabs = host.findViewById(R.id.commonTabLayout);
        assertEquals(3, tabs.getTabCount());
        tabs.setCurrentTab(1);
        host.getSupportFragmentManager().executePendingTransactions();
        RecyclerView list = host.findViewById(R.id.couponRecyclerView);
        TestBackend.waitUntil(() -> list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        assertEquals("满100减10元", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals("代金券", ((TextView) list.getChildAt(0).findViewById(R.id.yellowTag)).getText().toString());
    }
}
