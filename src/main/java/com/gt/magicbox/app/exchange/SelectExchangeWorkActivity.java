package com.gt.magicbox.app.exchange;

import android.os.Bundle;

import com.gt.magicbox.base.BaseActivity;

/**
 * The shift handover (交班) screen, opened from the "me" tab.
 * Its own issue fills the screen; this is the smallest screen its callers' extras imply.
 */
public class SelectExchangeWorkActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showSimpleTarget("交班", "门店：" + com.orhanobut.hawk.Hawk.get("shopName", ""));
    }
}
