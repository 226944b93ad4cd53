package com.gt.magicbox.app.coupon.distribute.detail.pg_coupon;

import android.os.Bundle;
import android.widget.TextView;

import com.gt.magicbox.R;
import com.gt.magicbox.base.BaseActivity;

/**
 * Detail of one coupon gift package, opened from a web page with extra "pgId" (the package's id).
 */
public class PackageCouponDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_detail);
        setToolBarTitle("大礼包详情");
        long pgId = getIntent().getLongExtra("pgId", 0);
        ((TextView) findViewById(R.id.couponDetailText)).setText("大礼包编号：" + pgId);
    }
}
