/*
 * Collects an SMS verification code, then either saves a new phone number or email, or checks the
 * code before a password change. onCreate reads vf_type once into type, and isPhoneChange,
 * sendCode and submit all branch on it. The phone types validate a typed number, the email type
 * shows an editable field filled with the current email, and the password type hides that field.
 * sendCode and submit each build a TreeMap body, sign it through AccountEdit and pass the request
 * and a follow-up Runnable to AccountEdit.call. The countdown started by a send is the only state
 * kept between calls, and onDestroy cancels it.
 */
package com.gt.magicbox.app.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gt.magicbox.R;
import com.gt.magicbox.base.BaseActivity;
import com.gt.magicbox.http.retrofit.HttpCall;
import com.gt.magicbox.utils.commonutil.ToastUtil;

import java.util.Map;
import java.util.TreeMap;

/**
 * The SMS check before changing the phone (vf_type 0 main account, 3 sub-account), the email (1) or
 * the password (2), with the account, phone and email as shown (vf_account, vf_phone, vf_email).
 * A new phone gets the code itself; for the email and the password the code goes to the account's
 * own phone. Phone and email are saved here; a checked code opens ModifyPassWordActivity (vf_code).
 */
public class VerifyActivity extends BaseActivity {
    /**
     * Values of the vf_type extra. They also index the title array in onCreate, so type 2 picks
     * titles[2].
     */
    public static final int TYPE_PHONE = 0, TYPE_EMAIL = 1, TYPE_PASSWORD = 2, TYPE_SUB_PHONE = 3;

    private int type;
    private EditText valueEditText;
    private EditText codeEditText;
    private TextView sendTextView;
    /**
     * Null until the first send's follow-up runs; onDestroy cancels it only when it exists.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_verify);
        // A missing extra falls back to TYPE_PHONE, so the screen then acts as a main-account
        // phone change.
        type = getIntent().getIntExtra("vf_type", TYPE_PHONE);
        String[] titles = getResources().getStringArray(R.array.account_verify_titles);
        // An out-of-range type such as 7 or -1 gets the first title instead of an index exception.
        setToolBarTitle(type >= 0 && type < titles.length ? titles[type] : titles[0]);
        valueEditText = findViewById(R.id.verify_value_et);
        codeEditText = findViewById(R.id.verify_code_et);
        sendTextView = findViewById(R.id.verify_send_tv);
        TextView tip = findViewById(R.id.verify_tip_tv);
        String account = getIntent().getStringExtra("vf_account");
        String phone = getIntent().getStringExtra("vf_phone");
        // Both phone types ask for the new number on a phone keypad; the tip is filled with the
        // account and the current phone.
        if (isPhoneChange()) {
            tip.setText(getString(R.string.account_verify_phone_tip, account, phone));
            valueEditText.setHint(R.string.login_phone_hint);
            valueEditText.setInputType(InputType.TYPE_CLASS_PHONE);
        } else {
            tip.setText(getString(R.string.account_verify_own_tip, account, phone));
            if (type == TYPE_EMAIL) {
                valueEditText.setHint(R.string.account_new_email_hint);
                valueEditText.setText(getIntent().getStringExtra("vf_email"));
            } else {
                // The password change needs no value, so the field is hidden and value() returns
                // its empty text; submit never reads that value for this type.
                valueEditText.setVisibility(View.GONE);
            }
        }
        sendTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });
        findViewById(R.id.verify_submit_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /**
     * Main and sub-account phone changes share every rule: the code goes to the typed number, and
     * modifyPhone is used.
     */
    private boolean isPhoneChange() {
        return type == TYPE_PHONE || type == TYPE_SUB_PHONE;
    }

    private String value() {
        return valueEditText.getText().toString().trim();
    }

    private void sendCode() {
        // Phone changes send the code to the number being set; the email and password types send
        // it to AccountEdit.ownPhone().
        String phone = isPhoneChange() ? value() : AccountEdit.ownPhone();
        // Only an 11-character value starting with 1 passes. A 10-character value, a value
        // starting with 2, or a null own phone shows the input toast and sends nothing.
        if (phone == null || !phone.startsWith("1") || phone.length() != 11) {
            ToastUtil.getInstance().showToast(getString(R.string.please_input_number));
            return;
        }
        Map<String, Object> map = new TreeMap<>();
        map.put("phone", phone);
        // The same map is both signed and sent as the body. The Runnable holds the follow-up: a
        // toast, locking the button, and a 60 s countdown at 1 s ticks.
        AccountEdit.call(this, HttpCall.getApiService().sendModifySms(AccountEdit.sign(map), AccountEdit.token(), map), new Runnable() {
            @Override
            public void run() {
                ToastUtil.getInstance().showToast(getString(R.string.account_verify_send_already));
                // Unclickable during the countdown so a second request can't start; onFinish makes
                // it clickable again.
                sendTextView.setClickable(false);
                countDownTimer = new CountDownTimer(60000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Integer division truncates, so 59 400 ms left shows as 59s.
                        sendTextView.setText(getString(R.string.account_remainder) + millisUntilFinished / 1000 + "s");
                    }

                    @Override
                    public void onFinish() {
                        sendTextView.setText(getString(R.string.account_get_verify_code));
                        sendTextView.setClickable(true);
                    }
                }.start();
            }
        });
    }

    private void submit() {
        final String code = codeEditText.getText().toString().trim();
        final String value = value();
        // This is the same 11-digit rule as sendCode, applied to the typed value. An empty field
        // fails startsWith and gets the same toast.
        if (isPhoneChange() && (!value.startsWith("1") || value.length() != 11)) {
            ToastUtil.getInstance().showToast(getString(R.string.please_input_number));
            return;
        }
        // For email, the only check is that the field isn't empty; the format is left to the
        // server.
        if (type == TYPE_EMAIL && TextUtils.isEmpty(value)) {
            ToastUtil.getInstance().showToast(getString(R.string.account_new_email_hint));
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtil.getInstance().showToast(getString(R.string.please_input_code));
            return;
        }
        Map<String, Object> map = new TreeMap<>();
        map.put("code", code);
        // For the password change only the code is checked. The code and account are handed on as
        // vf_code and vf_account, and finish() takes this screen off the back stack.
        if (type == TYPE_PASSWORD) {
            AccountEdit.call(this, HttpCall.getApiService().checkModifyCode(AccountEdit.sign(map), AccountEdit.token(), map), new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(VerifyActivity.this, ModifyPassWordActivity.class);
                    intent.putExtra("vf_account", getIntent().getStringExtra("vf_account"));
                    intent.putExtra("vf_code", code);
                    startActivity(intent);
                    finish();
                }
            });
            return;
        }
        // Every type that gets here except email, including TYPE_SUB_PHONE, uses the PHONE key and
        // modifyPhone.
        final String key = type == TYPE_EMAIL ? AccountEdit.EMAIL : AccountEdit.PHONE;
        map.put(key, value);
        // The signature is taken after the new value is added, so it is computed over both code
        // and value.
        String sign = AccountEdit.sign(map);
        AccountEdit.call(this, type == TYPE_EMAIL
                ? HttpCall.getApiService().modifyEmail(sign, AccountEdit.token(), map)
                : HttpCall.getApiService().modifyPhone(sign, AccountEdit.token(), map), new Runnable() {
            @Override
            public void run() {
                // Stores the same key and value that were sent.
                AccountEdit.saveBusData(key, value);
                ToastUtil.getInstance().showToast(getString(R.string.account_modify_success));
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops the ticks from touching sendTextView after the screen is gone.
        if (countDownTimer != null) countDownTimer.cancel();
        super.onDestroy();
    }
}
