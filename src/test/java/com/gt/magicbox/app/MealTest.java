/*
 * Walks through buying a plan as a single-shop account. The test logs in, opens the "me" tab,
 * reads the plan's end date and opens the plan list. The buy helper finds a plan row by its name,
 * taps it and confirms the dialog. The first purchase is refused as unpaid;
 * WorkbenchApi.payNextMealPurchase lets the next one go through. The result screen's end date is
 * checked against the account the backend stores, and going back must reopen the plan list with
 * that date and level.
 */
package com.gt.magicbox.app;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.gt.magicbox.R;
import com.gt.magicbox.TestBackend;
import com.gt.magicbox.app.meal.MealActivity;
import com.gt.magicbox.app.meal.MealOrderRecordDetailActivity;
import com.gt.magicbox.app.meal.MealOrderResultActivity;
import com.gt.magicbox.app.order.OrderListTest;
import com.gt.magicbox.bean.KeyValueStringBean;
import com.gt.magicbox.order.widget.KeyValueAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.WorkbenchApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/**
 * Buying a plan from the "me" tab: the plans, an unpaid purchase refused, a paid plan's new end
 * time read back from the server; the purchase's order record.
 */
@RunWith(RobolectricTestRunner.class)
public class MealTest extends MainScreens {

    /**
     * Compares every adapter row's key with name and taps the matching row index. The confirm tap
     * then goes to whichever alert dialog Robolectric reports as latest, so the row tap has to be
     * what opened it.
     */
    private static void buy(MealActivity plans, String name) {
        List<KeyValueStringBean> rows = ((KeyValueAdapter) ((RecyclerView) plans.findViewById(R.id.recyclerView)).getAdapter()).getData();
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).getKey().equals(name)) {
                // If several rows share the name, each matching row is tapped in turn.
                OrderListTest.tapRow(plans, i);
            }
        }
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
    }

    @Test
    public void buysAPlanFromTheMeTabAndShowsItsNewEndTime() throws Exception {
        login("gtsingle", "single123456", 401, "王五水果店");
        MainAppActivity main = openMeTab();
        TextView mealTime = main.findViewById(R.id.mealTime);
        // The date arrives from a network call, so the test polls for it instead of asserting
        // right after the tab opens.
        TestBackend.waitUntil(() -> "2027-01-15".equals(mealTime.getText().toString()));
        tap(main.findViewById(R.id.mealUpdate));
        // started returns the intent the main screen launched, and the plan screen is built from
        // that same intent, so it receives exactly the extras the app passed.
        MealActivity plans = Robolectric.buildActivity(MealActivity.class, started(MealActivity.class)).setup().get();
        TestBackend.waitUntil(() -> "当前套餐：标准版".equals(((TextView) plans.findViewById(R.id.mealCurrent)).getText().toString()));
        assertEquals("到期时间：2027-01-15", ((TextView) plans.findViewById(R.id.mealEndTime)).getText().toString());

        buy(plans, "专业版");
        // No payment has been marked yet, so the purchase is refused and the screen reports it in
        // a toast.
        TestBackend.waitUntil(() -> "套餐未支付".equals(ShadowToast.getTextOfLatestToast()));
        // Marks the next purchase as paid on the backend before the second buy.
        WorkbenchApi.payNextMealPurchase();
        buy(plans, "标准版");
        MealOrderResultActivity result = Robolectric.buildActivity(MealOrderResultActivity.class, started(MealOrderResultActivity.class)).setup().get();
        TextView endTime = result.findViewById(R.id.tv_meal_end_time);
        TestBackend.waitUntil(() -> endTime.getText().length() > 0);
        JsonObject account = TestBackend.store().account("gtsingle");
        // The backend stores a longer timestamp. Its first ten characters, the yyyy-MM-dd part,
        // must equal what the result screen shows.
        assertEquals(account.get("endTime").getAsString().substring(0, 10), endTime.getText().toString());
        // Guards against the result screen simply echoing the old end date.
        assertNotEquals("2027-01-15", endTime.getText().toString());

        tap(result, R.id.bt_meal_back_index);
        Intent plan = started(MealActivity.class);
        assertEquals(endTime.getText().toString(), plan.getStringExtra("meal_end_time"));
        // The back button reopens the plan list, carrying the new end date and a "meal_level" of 2
        // in its extras.
        assertEquals(2, plan.getIntExtra("meal_level", 0));
    }

    @Test
    public void opensTheOrderRecord() throws Exception {
        // Only the backend login is done here. The result screen is built without an intent,
        // because the record button needs no purchase result.
        TestBackend.login("gtsingle", "single123456");
        MealOrderResultActivity screen = Robolectric.buildActivity(MealOrderResultActivity.class).setup().get();
        tap(screen, R.id.bt_meal_view_older);
        started(MealOrderRecordDetailActivity.class);
    }
}
