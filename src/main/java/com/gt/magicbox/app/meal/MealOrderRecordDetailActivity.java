/*
 * Shows a meal order's detail page: on create it inflates a layout of labelled rows, binds nine
 * LineTextItemView fields to them through ButterKnife and sets the toolbar title, and on destroy
 * it releases those bindings.
 */
package com.gt.magicbox.app.meal;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gt.magicbox.R;
import com.gt.magicbox.base.BaseActivity;
import com.gt.magicbox.widget.LineTextItemView;

public class MealOrderRecordDetailActivity extends BaseActivity {

    @BindView(R.id.meal_record_detail_package)
    LineTextItemView mealRecordDetailPackage;
    @BindView(R.id.meal_record_detail_package_cost)
    LineTextItemView mealRecordDetailPackageCost;
    @BindView(R.id.meal_record_detail_recycle)
    LineTextItemView mealRecordDetailRecycle;
    @BindView(R.id.meal_record_detail_handsel)
    LineTextItemView mealRecordDetailHandsel;
    @BindView(R.id.meal_record_detail_pay_cost)
    LineTextItemView mealRecordDetailPayCost;
    @BindView(R.id.meal_record_detail_pay_way)
    LineTextItemView mealRecordDetailPayWay;
    @BindView(R.id.meal_record_detail_number)
    LineTextItemView mealRecordDetailNumber;
    @BindView(R.id.meal_record_detail_time)
    LineTextItemView mealRecordDetailTime;
    @BindView(R.id.meal_record_detail_pay_time)
    LineTextItemView mealRecordDetailPayTime;
    /**
     * Handle returned by ButterKnife.bind, kept so onDestroy can drop the bound view references.
     */
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meal_order_record_detail);
        // Binding must follow setContentView, because the ids are looked up in the content view
        // that was just set.
        unbinder = ButterKnife.bind(this);
        setToolBarTitle("订单详情");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }
}
