package com.gt.magicbox.app.share;

import android.os.Bundle;
import android.widget.TextView;

import com.gt.magicbox.R;
import com.gt.magicbox.base.BaseActivity;

/**
 * The owner's business card (名片), opened from the "me" tab.
 * Its own issue fills the screen; this is the smallest screen its callers' extras imply.
 */
public class MyShareActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_target);
        setToolBarTitle("名片");
        StringBuilder text = new StringBuilder();
        text.append(com.orhanobut.hawk.Hawk.get("shopName", ""));
        ((TextView) findViewById(R.id.simpleTargetText)).setText(text);
    }
}
