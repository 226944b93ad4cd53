package com.gt.magicbox.app.account;

import android.os.Bundle;

import com.gt.magicbox.base.BaseActivity;

/**
 * Changing the account's name, opened from the account screen with the name shown (vf_name).
 * Changing the name is not a job of this issue; the screen shows the current name.
 */
public class ModifyNameActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showSimpleTarget("修改姓名", "姓名：" + getIntent().getStringExtra("vf_name"));
    }
}
