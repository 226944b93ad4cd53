package com.gt.magicbox.scan;

import android.os.Bundle;

import com.gt.magicbox.base.BaseActivity;

/**
 * The canteen's scan-to-pay screen (食堂, industry 82), opened from the workbench's 消费 menu.
 * Its own issue fills the screen; this is the smallest screen its callers' extras imply.
 */
public class ScanCanteenActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showSimpleTarget("扫码消费", "行业：" + getIntent().getIntExtra("industry", 82));
    }
}
