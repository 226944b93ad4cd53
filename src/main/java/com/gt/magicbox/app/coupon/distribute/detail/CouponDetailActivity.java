package com.gt.magicbox.app.coupon.distribute.detail;

import android.os.Bundle;
import android.widget.TextView;

import com.gt.magicbox.R;
import com.gt.magicbox.base.BaseActivity;

/**
 * Detail of one coupon, opened from a web page with extra "cardId" (the coupon's id).
 */
public class CouponDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_detail);
        setToolBarTitle("优惠券详情");
        long cardId = getIntent().getLongExtra("cardId", 0);
        ((TextView) findViewById(R.id.couponDetailText)).setText("优惠券编号：" + cardId);
    }
}
