package com.gt.magicbox.app.account;

import android.os.Bundle;
import android.widget.TextView;

import com.gt.magicbox.R;
import com.gt.magicbox.base.BaseActivity;

/**
 * Changing the account's name, opened from the account screen with the name shown (vf_name).
 * Changing the name is not a job of this issue; the screen shows the current name.
 */
public class ModifyNameActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_target);
        setToolBarTitle("修改姓名");
        StringBuilder text = new StringBuilder();
        text.append("姓名：").append(getIntent().getStringExtra("vf_name"));
        ((TextView) findViewById(R.id.simpleTargetText)).setText(text);
    }
}
