package com.gt.magicbox.pay;

import android.os.Bundle;

import com.gt.magicbox.base.BaseActivity;

/**
 * The cash register, opened from the workbench's 收银 tile with the payment type (type, 0 for a
 * plain collection).
 * Its own issue fills the screen; this is the smallest screen its callers' extras imply.
 */
public class PaymentActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int type = getIntent().getIntExtra("type", 0);
        showSimpleTarget("收银", "收款类型：" + (type == 0 ? "收款" : String.valueOf(type)));
    }
}
