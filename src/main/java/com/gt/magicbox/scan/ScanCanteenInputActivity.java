package com.gt.magicbox.scan;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.gt.magicbox.R;
import com.gt.magicbox.base.BaseActivity;
import com.gt.magicbox.utils.commonutil.ToastUtil;

/**
 * Typing a meal-ticket code by hand, for a ticket the camera cannot read; written off like a
 * scanned one. From the ticket scan (extra isWriteOff) the ticket is checked as that scan does.
 */
public class ScanCanteenInputActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_canteen_input);
        setToolBarTitle("输入餐票号");
        final EditText input = findViewById(R.id.scanCanteenInputCode);
        findViewById(R.id.scanCanteenInputConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = input.getText().toString().trim();
                if (code.isEmpty()) {
                    ToastUtil.getInstance().showToast("请输入餐票号");
                    return;
                }
                if (getIntent().hasExtra("isWriteOff")) {
                    ScanTicketActivity.useTicket(ScanCanteenInputActivity.this, code, getIntent().getBooleanExtra("isWriteOff", true));
                } else {
                    ScanCanteenActivity.writeOff(ScanCanteenInputActivity.this, code);
                }
            }
        });
    }
}
