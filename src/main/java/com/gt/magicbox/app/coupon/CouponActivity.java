package com.gt.magicbox.app.coupon;

import android.os.Bundle;

import com.gt.magicbox.base.BaseActivity;

/**
 * The coupon verification screen, opened from the workbench's 优惠券 tile once the camera may be
 * used.
 * Its own issue fills the screen; this is the smallest screen its callers' extras imply.
 */
public class CouponActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showSimpleTarget("优惠券", "扫描或输入优惠券码核销");
    }
}
