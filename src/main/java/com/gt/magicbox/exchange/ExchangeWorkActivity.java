package com.gt.magicbox.exchange;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.gt.magicbox.R;
import com.gt.magicbox.base.BaseActivity;
import com.orhanobut.hawk.Hawk;

/**
 * Shift handover (交班): the shop and current shift, and the button that goes on to choose who
 * takes over.
 */
public class ExchangeWorkActivity extends BaseActivity {
    private static final int REQUEST_CHOOSE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_work);
        setToolBarTitle("交班");
        Object shiftId = Hawk.get("shiftId");
        ((TextView) findViewById(R.id.exchange_shop)).setText("门店：" + Hawk.get("shopName", "")
                + (shiftId == null ? "" : "\n当前班次：" + shiftId));
    }

    public void onViewClicked() {
        startActivityForResult(new Intent(this, ExchangeChooseActivity.class), REQUEST_CHOOSE);
    }

    /** The shift was handed over: this screen is done too. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CHOOSE && resultCode == RESULT_OK) {
            finish();
        }
    }
}
