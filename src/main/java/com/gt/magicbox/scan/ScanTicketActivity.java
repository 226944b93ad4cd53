package com.gt.magicbox.scan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.gt.magicbox.http.retrofit.HttpCall;
import com.gt.magicbox.utils.GT_API_Utils;
import com.orhanobut.hawk.Hawk;

import java.util.TreeMap;

/**
 * The ticket scan of an ERP's 核销 menu: each ticket code read by the camera (or typed on
 * ScanCanteenInputActivity) is written off at the backend (isWriteOff true) or only looked up, and
 * the answer shown as the canteen's scan shows its own.
 */
public class ScanTicketActivity extends ScanCanteenActivity {
    private boolean isWriteOff;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isWriteOff = getIntent().getBooleanExtra("isWriteOff", true);
        super.onCreate(savedInstanceState);
        setToolBarTitle(isWriteOff ? "扫码核销" : "扫码查询");
    }

    @Override
    public void doOnWriteOff(String code) {
        useTicket(this, code, isWriteOff);
    }

    /** The typing screen the scan page opens checks tickets the same way. */
    @Override
    public void startActivity(Intent intent, Bundle options) {
        super.startActivity(intent.putExtra("isWriteOff", isWriteOff), options);
    }

    /** Writes off (writeOff) or looks up the shop's ticket code and shows the answer. */
    static void useTicket(Activity activity, String code, boolean writeOff) {
        if (TextUtils.isEmpty(code)) {
            return;
        }
        TreeMap<String, Object> map = ticketMap(code);
        map.put("isWriteOff", writeOff ? 1 : 0);
        showAnswer(activity, HttpCall.getApiService().useTicket(GT_API_Utils.getYiJIanSign(map), Hawk.get("token", ""), map),
                writeOff ? "核销" : "查询");
    }
}
