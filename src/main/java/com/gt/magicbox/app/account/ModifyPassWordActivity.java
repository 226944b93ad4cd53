package com.gt.magicbox.app.account;

import android.os.Bundle;
import android.widget.TextView;

import com.gt.magicbox.R;
import com.gt.magicbox.base.BaseActivity;

/**
 * Changing a sub-account's password, opened from the account screen with the account (vf_account).
 * Changing the password is not a job of this issue; the screen shows the account.
 */
public class ModifyPassWordActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_target);
        setToolBarTitle("修改密码");
        StringBuilder text = new StringBuilder();
        text.append("账号：").append(getIntent().getStringExtra("vf_account"));
        ((TextView) findViewById(R.id.simpleTargetText)).setText(text);
    }
}
