/*
 * Checks that the stock-out list's plus button raises a row's count only up to the product's
 * stock. One product parsed from JSON is injected straight into the adapter's backing list. A
 * RecyclerView in a real activity is then laid out so a row exists to click. The count listener
 * records each reported count, and the last one must match the field.
 */
package com.gt.magicbox.app.inout_commodity;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.gt.magicbox.R;
import com.gt.magicbox.app.inout_commodity.adapter.CommodityListAdapter;
import com.gt.magicbox.bean.CommodityBarCodeInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The stock-out list: a row's count goes from 1 up to the stock, never beyond it.
 */
@RunWith(RobolectricTestRunner.class)
public class CommodityListAdapterTest {

    @Test
    @SuppressWarnings("unchecked")
    public void stockOutCountStopsAtTheStock() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView rv = new RecyclerView(activity);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(rv);
        CommodityListAdapter adapter = new CommodityListAdapter(activity, false);
        List<Double> counts = new ArrayList<>();
        // Collects every count the adapter reports, so the test can compare the last reported
        // value with the text field.
        adapter.setOnEditCommodityCountListener((pos, count) -> counts.add(count));
        // "amount" is 2, the stock the row may not exceed, and "viceUnits" is empty, so the row
        // has no extra units to choose from.
        CommodityBarCodeInfoBean bean = new Gson().fromJson("{\"content\":[{\"name\":\"可口可乐\",\"barCode\":\"6901234567892\",\"spec\":\"330ml罐装\","
                + "\"unitName\":\"罐\",\"amount\":2,\"recentlyPrice\":3.5,\"genre\":0,\"viceUnits\":[]}]}", CommodityBarCodeInfoBean.class);
        // Starting at 1 means a single plus tap reaches the stock of 2.
        bean.editCount = 1;
        // Reflection puts the bean into the adapter's private list without going through any
        // adapter method. If the field is renamed, getDeclaredField throws and the test fails
        // before any assertion.
        java.lang.reflect.Field list = com.gt.magicbox.base.recyclerview.BaseRecyclerAdapter.class.getDeclaredField("listBean");
        list.setAccessible(true);
        ((List<CommodityBarCodeInfoBean>) list.get(adapter)).add(bean);
        // The adapter is attached only after the list is filled, so the first layout binds this
        // one row.
        rv.setAdapter(adapter);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);

        View row = rv.getChildAt(0);
        assertEquals("条码：6901234567892", ((TextView) row.findViewById(R.id.commodityBarCode)).getText().toString());
        // The tap takes the count from 1 to 2, which equals the stock. The plus button is then
        // disabled and no further tap can go past it.
        row.findViewById(R.id.commodityPlus).performClick();
        assertEquals("2", ((EditText) row.findViewById(R.id.commodityEditCount)).getText().toString());
        assertFalse(row.findViewById(R.id.commodityPlus).isEnabled());
        // Delta 0 demands exactly 2.0 as the last value handed to the listener.
        assertEquals(2.0, counts.get(counts.size() - 1), 0);
    }
}
