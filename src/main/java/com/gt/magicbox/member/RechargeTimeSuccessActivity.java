package com.gt.magicbox.member;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gt.magicbox.R;
import com.gt.magicbox.base.BaseActivity;

/**
 * The end of a paid member operation: a recharge of the stored-value or time card (no extras), or
 * with type 1 a member card claim, successful or not (isSuccess, reason).
 */
public class RechargeTimeSuccessActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_do_result);
        boolean claim = getIntent().getIntExtra("type", 0) == 1;
        boolean success = !claim || getIntent().getBooleanExtra("isSuccess", false);
        String title = (claim ? "领卡" : "充值") + (success ? "成功" : "失败");
        setToolBarTitle(title);
        ((TextView) findViewById(R.id.text_pay_success)).setText(title);
        if (getIntent().getStringExtra("reason") != null) {
            ((TextView) findViewById(R.id.resultDetail)).setText(getIntent().getStringExtra("reason"));
        }
        findViewById(R.id.printButton).setVisibility(View.GONE);
        findViewById(R.id.confirmButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
