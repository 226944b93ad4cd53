package com.gt.magicbox.pay;

import android.os.Bundle;
import android.widget.TextView;

import com.gt.magicbox.R;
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
        setContentView(R.layout.activity_simple_target);
        setToolBarTitle("收银");
        StringBuilder text = new StringBuilder();
        int type = getIntent().getIntExtra("type", 0);
        text.append("收款类型：").append(type == 0 ? "收款" : String.valueOf(type));
        ((TextView) findViewById(R.id.simpleTargetText)).setText(text);
    }
}
