package com.gt.magicbox.pay.print;

import android.content.Context;

import com.gt.magicbox.bean.OrderCountBean;
import com.gt.magicbox.bean.OrderDetailBean;
import com.gt.magicbox.setting.printersetting.PrinterConnectService;

/**
 * Receipts on the Pax terminal's built-in printer: the same ESC/POS receipts as the other
 * built-in printers, sent through the device's printer service.
 */
public final class PaxPrintHelper {
    private PaxPrintHelper() {
    }

    /** The refund receipt of an order. */
    public static void printReturnReceiptsNew(Context context, OrderDetailBean.MagicBoxOrderBean order) {
        PrinterConnectService.printNewReturnMoney(order);
    }

    /** A day's income or refund statistics. */
    public static void printPayMoneyStatistics(Context context, boolean isIncome, OrderCountBean bean, String dateText) {
        PrinterConnectService.printPayMoneyStatistics(isIncome, bean, dateText);
    }
}
