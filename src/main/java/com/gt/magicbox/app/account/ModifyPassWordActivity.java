package com.gt.magicbox.app.account;

import android.os.Bundle;

import com.gt.magicbox.base.BaseActivity;

/**
 * Changing a sub-account's password, opened from the account screen with the account (vf_account).
 * Changing the password is not a job of this issue; the screen shows the account.
 */
public class ModifyPassWordActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showSimpleTarget("修改密码", "账号：" + getIntent().getStringExtra("vf_account"));
    }
}
