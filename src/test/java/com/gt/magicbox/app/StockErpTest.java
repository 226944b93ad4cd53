/*
 * Opens the main screen and reaches the fourth ERP module's menu list, then drives its entries.
 * The stock page entry opens AppWebActivity with a token in the URL. The test builds that
 * activity, takes its JS bridge and calls the methods the page's buttons would call. For each one
 * it checks the stock screen that starts and the token and shop id it receives. The scale entry
 * opens the add-scale screen, where AddDingjianTest.add saves a device into Hawk.
 */
package com.gt.magicbox.app;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gt.electronic_scale.activity.AddDingjianActivity;
import com.gt.electronic_scale.activity.AddDingjianTest;
import com.gt.magicbox.R;
import com.gt.magicbox.app.inout_commodity.activity.InCommodityActivity;
import com.gt.magicbox.app.inout_commodity.activity.OutCommodityActivity;
import com.gt.magicbox.app.webview.AppWebActivity;
import com.gt.magicbox.app.webview.WebTests;
import com.gt.magicbox.app.webview.x5.X5H5JsBridge;
import com.gt.magicbox.scan.ims.ScanImsTransferActivity;
import com.gt.magicbox.scan.ims.ScanInventoryActivity;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The workbench's 进销存 module: its page opens the stock screens with the page's token and shop,
 * its 电子秤 menu registers a scale.
 */
@RunWith(RobolectricTestRunner.class)
public class StockErpTest extends MainScreens {

    /**
     * openMain waits until four modules are shown. The stock module is expected at index 3, and
     * the assert fails early if the order changes.
     */
    private RecyclerView stockMenus() throws Exception {
        RecyclerView erps = openMain().findViewById(R.id.erpRecyclerView);
        assertEquals("进销存", ((TextView) erps.getChildAt(3).findViewById(R.id.itemName)).getText().toString());
        // As the two tests use it, menu 0 is the stock page and menu 1 is the scale entry.
        return erps.getChildAt(3).findViewById(R.id.menuRecyclerView);
    }

    @Test
    public void stockPageOpensStockInOutCountAndTransfer() throws Exception {
        tap(stockMenus().getChildAt(0));
        Intent page = started(AppWebActivity.class);
        Uri url = Uri.parse(page.getStringExtra("url"));
        assertTrue(url.getPath().endsWith("/h5/erp/55/index.html"));
        String token = url.getQueryParameter("token");
        // The page URL carries the same token that the login stored in Hawk.
        assertEquals(Hawk.get("token"), token);
        // The activity is built from the very intent the menu launched, so the bridge belongs to
        // that page.
        X5H5JsBridge bridge = WebTests.bridge(Robolectric.buildActivity(AppWebActivity.class, page).setup().get());

        // what the page's buttons call
        bridge.openStockIn(token, "201");
        assertEquals("201", started(InCommodityActivity.class).getStringExtra("shopId"));
        bridge.openStockOut(token, "201");
        assertEquals(token, started(OutCommodityActivity.class).getStringExtra("token"));
        // The count scan takes the id 8001 and two flags. The id arrives as a long extra and
        // isGoon as an int extra.
        bridge.openStockCountScan(token, "201", 8001, 1, 0);
        Intent count = started(ScanInventoryActivity.class);
        assertEquals(8001L, count.getLongExtra("id", 0));
        assertEquals(1, count.getIntExtra("isGoon", 0));
        assertEquals(token, count.getStringExtra("token"));
        bridge.openStockTransferScan(token, "201");
        assertEquals("201", started(ScanImsTransferActivity.class).getStringExtra("shopId"));
    }

    @Test
    public void scaleMenuRegistersAScale() throws Exception {
        tap(stockMenus().getChildAt(1));
        started(AddDingjianActivity.class);
        assertTrue(AddDingjianTest.add("192.168.1.60", "收银台秤").isFinishing());
        // The single device is stored as one string in "devices_dj": the prefix shown, then its
        // name, a colon and its address.
        assertEquals("@@@收银台秤:192.168.1.60", Hawk.get("devices_dj"));
    }
}
