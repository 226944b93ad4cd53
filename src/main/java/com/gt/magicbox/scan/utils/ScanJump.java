package com.gt.magicbox.scan.utils;

import android.app.Activity;
import android.content.Intent;

import com.gt.magicbox.scan.ScanCanteenActivity;
import com.gt.magicbox.scan.ScanTicketActivity;
import com.gt.magicbox.utils.commonutil.LogUtils;

/**
 * Opens the scan screens of the ERP menus.
 */
public class ScanJump {
    /** 食堂: the canteen's scan-to-pay. */
    public static final int INDUSTRY_CANTEEN = 82;

    /**
     * The ticket scan; isWriteOff true verifies (核销) the ticket read.
     */
    public static void openScanTicket(Activity activity, boolean isWriteOff) {
        Intent intent = new Intent(activity, ScanTicketActivity.class);
        intent.putExtra("isWriteOff", isWriteOff);
        activity.startActivity(intent);
    }

    /**
     * The scan page of an industry; callbackUrl, when given, is the page that gets the code read.
     */
    public static void openScanQrPage(Activity activity, int industry, String callbackUrl) {
        if (industry != INDUSTRY_CANTEEN) {
            LogUtils.d("no scan page for industry " + industry);
            return;
        }
        Intent intent = new Intent(activity, ScanCanteenActivity.class);
        intent.putExtra("industry", industry);
        if (callbackUrl != null) {
            intent.putExtra("callbackUrl", callbackUrl);
        }
        activity.startActivity(intent);
    }
}
