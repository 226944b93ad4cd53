package com.gt.lookstore.activity;

import android.os.Bundle;

import com.gt.magicbox.base.BaseActivity;

/**
 * The store-video list (看店) of the look-store module, opened from the "me" tab.
 * Its own issue fills the screen; this is the smallest screen its callers' extras imply.
 */
public class VideoListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showSimpleTarget("看店", "门店：" + com.orhanobut.hawk.Hawk.get("shopName", ""));
    }
}
