package com.gt.magicbox.app.meal;

import android.os.Bundle;

import com.gt.magicbox.base.BaseActivity;

/**
 * The plan (套餐) screen, opened from the "me" tab with the plan's end date (meal_end_time, yyyy-MM-dd
 * or "") and level (meal_level).
 * Its own issue fills the screen; this is the smallest screen its callers' extras imply.
 */
public class MealActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StringBuilder text = new StringBuilder();
        String endTime = getIntent().getStringExtra("meal_end_time");
        text.append("套餐等级：").append(getIntent().getIntExtra("meal_level", 0));
        text.append("\n到期时间：").append(endTime == null || endTime.isEmpty() ? "未知" : endTime);
        showSimpleTarget("套餐", text);
    }
}
