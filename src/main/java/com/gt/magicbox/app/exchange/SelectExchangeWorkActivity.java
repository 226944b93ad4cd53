package com.gt.magicbox.app.exchange;

import android.os.Bundle;
import android.widget.TextView;

import com.gt.magicbox.R;
import com.gt.magicbox.base.BaseActivity;

/**
 * The shift handover (交班) screen, opened from the "me" tab.
 * Its own issue fills the screen; this is the smallest screen its callers' extras imply.
 */
public class SelectExchangeWorkActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_target);
        setToolBarTitle("交班");
        StringBuilder text = new StringBuilder();
        text.append("门店：").append(com.orhanobut.hawk.Hawk.get("shopName", ""));
        ((TextView) findViewById(R.id.simpleTargetText)).setText(text);
    }
}
