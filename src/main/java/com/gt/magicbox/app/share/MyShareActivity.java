package com.gt.magicbox.app.share;

import android.os.Bundle;

import com.gt.magicbox.base.BaseActivity;

/**
 * The owner's business card (名片), opened from the "me" tab.
 * Its own issue fills the screen; this is the smallest screen its callers' extras imply.
 */
public class MyShareActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showSimpleTarget("名片", com.orhanobut.hawk.Hawk.get("shopName", ""));
    }
}
