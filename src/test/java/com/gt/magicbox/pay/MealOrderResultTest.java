package com.gt.magicbox.pay;

import android.content.Intent;
import android.widget.TextView;

import com.gt.magicbox.R;
import com.gt.magicbox.Screens;
import com.gt.magicbox.TestBackend;
import com.gt.magicbox.app.meal.MealActivity;
import com.gt.magicbox.app.meal.MealOrderRecordDetailActivity;
import com.gt.magicbox.app.meal.MealOrderResultActivity;
import com.gt.magicbox.bean.UserInfoBean;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * The plan purchase result: the plan's new end time read back from the server, then back to the
 * plan screen or to the order record.
 */
@RunWith(RobolectricTestRunner.class)
public class MealOrderResultTest extends Screens {

    @Test
    public void showsTheNewEndTimeAndGoesBackToThePlan() throws Exception {
        TestBackend.login("gtsingle", "single123456");
        final MealOrderResultActivity screen = Robolectric.buildActivity(MealOrderResultActivity.class,
                new Intent().putExtra("meal_level", 0)).setup().get();
        final TextView endTime = screen.findViewById(R.id.tv_meal_end_time);
        TestBackend.waitUntil(() -> endTime.getText().length() > 0);
        assertEquals("2027-01-15", endTime.getText().toString());
        assertEquals(2, ((UserInfoBean) Hawk.get("UserInfoBean")).getLevel());

        tap(screen, R.id.bt_meal_back_index);
        Intent plan = started(MealActivity.class);
        assertEquals("2027-01-15", plan.getStringExtra("meal_end_time"));
        assertEquals(2, plan.getIntExtra("meal_level", 0));
    }

    @Test
    public void opensTheOrderRecord() throws Exception {
        TestBackend.login("gtsingle", "single123456");
        MealOrderResultActivity screen = Robolectric.buildActivity(MealOrderResultActivity.class).setup().get();
        tap(screen, R.id.bt_meal_view_older);
        started(MealOrderRecordDetailActivity.class);
    }
}
