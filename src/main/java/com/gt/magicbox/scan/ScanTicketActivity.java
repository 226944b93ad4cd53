package com.gt.magicbox.scan;

import android.os.Bundle;

import com.gt.magicbox.base.BaseActivity;

/**
 * The ticket verification scan (核销), opened from an ERP's 核销 menu.
 * Its own issue fills the screen; this is the smallest screen its callers' extras imply.
 */
public class ScanTicketActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showSimpleTarget("扫码核销", getIntent().getBooleanExtra("isWriteOff", true) ? "扫描票券二维码核销" : "扫描票券二维码查询");
    }
}
