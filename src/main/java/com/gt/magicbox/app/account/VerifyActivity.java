package com.gt.magicbox.app.account;

import android.os.Bundle;

import com.gt.magicbox.base.BaseActivity;

/**
 * The SMS check before changing the phone (vf_type 0 main account, 3 sub-account), the email (1) or
 * the password (2), with the account, phone and email as shown (vf_account, vf_phone, vf_email).
 * Those changes are not jobs of this issue; the screen shows what is to be verified.
 */
public class VerifyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StringBuilder text = new StringBuilder();
        int type = getIntent().getIntExtra("vf_type", 0);
        String[] what = {"修改安全手机", "修改邮箱", "修改登录密码", "修改手机号码"};
        text.append(type >= 0 && type < what.length ? what[type] : "验证").append("\n账号：").append(getIntent().getStringExtra("vf_account"));
        text.append("\n手机：").append(getIntent().getStringExtra("vf_phone"));
        text.append("\n邮箱：").append(getIntent().getStringExtra("vf_email"));
        showSimpleTarget("身份验证", text);
    }
}
