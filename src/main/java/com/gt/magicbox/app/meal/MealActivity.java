/*
 * Shows when the shop's plan ends, which plan is current and which plans are for sale, and buys
 * one on a tap. The plan list is fetched in onCreate. showMeals keeps meals and the adapter rows
 * in the same order, so a tapped position maps to its plan. A tap opens a confirmation dialog, and
 * only its buy button sends the purchase. On success the result screen opens with the bought
 * level.
 */
package com.gt.magicbox.app.meal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gt.magicbox.R;
import com.gt.magicbox.app.meal.repository.MealListRepo;
import com.gt.magicbox.base.BaseActivity;
import com.gt.magicbox.base.recyclerview.BaseRecyclerAdapter;
import com.gt.magicbox.bean.KeyValueStringBean;
import com.gt.magicbox.bean.MealDetailBean;
import com.gt.magicbox.http.BaseResponse;
import com.gt.magicbox.http.retrofit.HttpCall;
import com.gt.magicbox.http.rxjava.observable.ResultTransformer;
import com.gt.magicbox.http.rxjava.observer.BaseObserver;
import com.gt.magicbox.order.widget.KeyValueAdapter;
import com.gt.magicbox.utils.DoubleCalcUtils;
import com.gt.magicbox.utils.GT_API_Utils;
import com.gt.magicbox.utils.HawkUtils;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * The plan (套餐) screen, opened from the "me" tab with the plan's end date (meal_end_time, yyyy-MM-dd
 * or "") and level (meal_level): the current plan and the plans on offer (getMealList). A plan is
 * bought for a year (buyMeal); the purchase ends in MealOrderResultActivity.
 */
public class MealActivity extends BaseActivity {
    /**
     * Runs parallel to the adapter rows, is refilled by showMeals, and is indexed by tap position.
     */
    private final List<MealDetailBean> meals = new ArrayList<>();
    private KeyValueAdapter adapter;
    /**
     * The current plan's level from the intent, 0 when absent. Each plan's level is compared with
     * it to name the current plan.
     */
    private int level;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meal);
        setToolBarTitle("套餐");
        String endTime = getIntent().getStringExtra("meal_end_time");
        level = getIntent().getIntExtra("meal_level", 0);
        ((TextView) findViewById(R.id.mealEndTime)).setText("到期时间：" + (TextUtils.isEmpty(endTime) ? "未知" : endTime));
        RecyclerView list = findViewById(R.id.recyclerView);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new KeyValueAdapter(this, new ArrayList<KeyValueStringBean>());
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, Object item, int position) {
                confirmBuy(meals.get(position));
            }
        });
        list.setAdapter(adapter);
        new MealListRepo(HawkUtils.getHawkData("busId"), Hawk.get("token", "")).execute()
                .compose(ResultTransformer.<List<MealDetailBean>>transformer())
                .compose(this.<List<MealDetailBean>>bindUtilDestroy())
                .subscribe(new BaseObserver<List<MealDetailBean>>() {
                    @Override
                    protected void onSuccess(List<MealDetailBean> data) {
                        showMeals(data);
                    }
                });
    }

    /**
     * Clears and refills meals so a repeated load leaves no stale entries. Each row pairs the
     * level name with the yearly price and the description.
     */
    private void showMeals(List<MealDetailBean> data) {
        List<KeyValueStringBean> rows = new ArrayList<>();
        meals.clear();
        for (MealDetailBean meal : data) {
            meals.add(meal);
            rows.add(new KeyValueStringBean(meal.getLevelName(), "¥" + DoubleCalcUtils.getNoDotZeroDoubleString(meal.getPrice())
                    + "/年  " + meal.getDescribe()));
            // When no plan matches the level, the current-plan label keeps whatever the layout
            // shows.
            if (meal.getLevel() == level) {
                ((TextView) findViewById(R.id.mealCurrent)).setText("当前套餐：" + meal.getLevelName());
            }
        }
        adapter.setData(rows);
    }

    private void confirmBuy(final MealDetailBean meal) {
        showDialog("购买套餐", "购买" + meal.getLevelName() + "一年，¥" + DoubleCalcUtils.getNoDotZeroDoubleString(meal.getPrice()),
                "取消", "购买", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
                buy(meal);
            }
        });
    }

    private void buy(final MealDetailBean meal) {
        // A TreeMap iterates its keys in sorted order, busId then level, for both the signature
        // and the request body.
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("busId", HawkUtils.getHawkData("busId"));
        map.put("level", meal.getLevel());
        // The loading dialog is dismissed in both onSuccess and onError, so it does not stay up
        // after a failed purchase.
        showLoadingProgressDialog("购买中...");
        HttpCall.getApiService().buyMeal(GT_API_Utils.getYiJIanSign(map), Hawk.get("token", ""), map)
                .compose(ResultTransformer.transformerNoData())
                .subscribe(new BaseObserver<BaseResponse>() {
                    @Override
                    protected void onSuccess(BaseResponse data) {
                        dismissLoadingProgressDialog();
                        // The result screen gets the level just bought, and this screen is not
                        // finished, so it stays beneath it.
                        startActivity(new Intent(MealActivity.this, MealOrderResultActivity.class)
                                .putExtra("meal_level", meal.getLevel()));
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingProgressDialog();
                        super.onError(e);
                    }
                });
    }
}
