/*
 * Checks the form in order: the old password when no code came in, then a non-empty new password,
 * then a matching confirmation. It stops with a toast at the first failure. It then encrypts the
 * passwords with AESUtil and the password key and adds either the old password or the SMS code.
 * The map is signed and sent through AccountEdit.call. The screen shows a success toast and closes
 * only after a success reply, and no result code is set.
 */
package com.gt.magicbox.app.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gt.magicbox.R;
import com.gt.magicbox.base.BaseActivity;
import com.gt.magicbox.http.retrofit.HttpCall;
import com.gt.magicbox.utils.commonutil.AESUtil;
import com.gt.magicbox.utils.commonutil.ToastUtil;

import java.util.Map;
import java.util.TreeMap;

/**
 * Changing the password of the account (vf_account). A main account arrives from VerifyActivity
 * with the checked SMS code (vf_code); a sub-account comes straight from the account screen and
 * types its old password instead. Passwords are sent AES-encrypted as in ResetPasswordFragment.
 */
public class ModifyPassWordActivity extends BaseActivity {
    private EditText oldEditText;
    private EditText newEditText;
    private EditText confirmEditText;
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_modify_password);
        setToolBarTitle(getString(R.string.account_modify_password));
        code = getIntent().getStringExtra("vf_code");
        ((TextView) findViewById(R.id.modify_pwd_account_tv)).setText(getIntent().getStringExtra("vf_account"));
        oldEditText = findViewById(R.id.modify_pwd_old_et);
        newEditText = findViewById(R.id.modify_pwd_new_et);
        confirmEditText = findViewById(R.id.modify_pwd_confirm_et);
        // With a verified code the old password is not needed, so its field is hidden.
        if (!TextUtils.isEmpty(code)) oldEditText.setVisibility(View.GONE);
        findViewById(R.id.modify_pwd_submit_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        String oldPassword = oldEditText.getText().toString();
        String password = newEditText.getText().toString();
        // The old password is required only when no code was given; with a code, whatever the
        // hidden field holds is ignored.
        if (TextUtils.isEmpty(code) && TextUtils.isEmpty(oldPassword)) {
            ToastUtil.getInstance().showToast(getString(R.string.account_old_password_hint));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.getInstance().showToast(getString(R.string.account_new_password_hint));
            return;
        }
        // The comparison is exact and nothing is trimmed, so a trailing space makes the two
        // entries differ.
        if (!password.equals(confirmEditText.getText().toString())) {
            ToastUtil.getInstance().showToast(getString(R.string.account_password_differ));
            return;
        }
        Map<String, Object> map = new TreeMap<>();
        // Any encryption failure shows the exception's message and sends nothing.
        try {
            map.put("password", AESUtil.encrypt(AESUtil.PASSWORD_KEY.getBytes(), password));
            // Exactly one of oldPassword and code goes into the request, chosen by whether a code
            // came in.
            if (TextUtils.isEmpty(code)) {
                map.put("oldPassword", AESUtil.encrypt(AESUtil.PASSWORD_KEY.getBytes(), oldPassword));
            } else {
                map.put("code", code);
            }
        } catch (Exception e) {
            ToastUtil.getInstance().showToast(e.getMessage());
            return;
        }
        // The map is signed after it holds the encrypted values, so the signature covers what is
        // actually sent.
        AccountEdit.call(this, HttpCall.getApiService().modifyPassword(AccountEdit.sign(map), AccountEdit.token(), map), new Runnable() {
            @Override
            public void run() {
                ToastUtil.getInstance().showToast(getString(R.string.account_modify_success));
                finish();
            }
        });
    }
}
