package com.gt.magicbox.pay.print;

import android.content.Context;

import com.gt.magicbox.bean.OrderCountBean;
import com.gt.magicbox.bean.OrderDetailBean;
import com.gt.magicbox.setting.printersetting.PrinterConnectService;
import com.pax.dal.IPrinter;
import com.pax.neptunelite.api.NeptuneLiteUser;

/**
 * Receipts on the Pax terminal's built-in printer: the same receipts as the other built-in
 * printers, as the text that the terminal's printer (NeptuneLite) prints.
 */
public final class PaxPrintHelper {
    private PaxPrintHelper() {
    }

    /** The refund receipt of an order. */
    public static void printReturnReceiptsNew(Context context, OrderDetailBean.MagicBoxOrderBean order) {
        print(context, PrinterConnectService.returnMoneyBytes(order));
    }

    /** A day's income or refund statistics. */
    public static void printPayMoneyStatistics(Context context, boolean isIncome, OrderCountBean bean, String dateText) {
        print(context, PrinterConnectService.payMoneyStatisticsBytes(isIncome, bean, dateText));
    }

    /** A payment receipt (copy: 商户存根 or 顾客存根). */
    public static void printPayResult(Context context, String shopName, String copy, String orderNo, String money) {
        print(context, PrinterConnectService.payResultBytes(shopName, copy, orderNo, money, System.currentTimeMillis()));
    }

    private static void print(Context context, byte[] receipt) {
        IPrinter printer = NeptuneLiteUser.getInstance().getDal(context).getPrinter();
        printer.init();
        printer.printStr(PrinterConnectService.text(receipt), "GBK");
        printer.start();
    }
}
