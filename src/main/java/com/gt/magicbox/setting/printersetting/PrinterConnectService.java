/*
 * Builds each receipt as one byte array of ESC/POS command bytes and GBK-encoded text lines, then
 * hands it to AidlUtil's sendRawData to print. Each public print method has a matching bytes
 * builder that can be called on its own, for example to get the bytes without printing. Every
 * builder follows the same order: INIT, centred header lines, left-aligned body lines, then
 * FEED_AND_CUT at the end. text() turns a built receipt back into plain text by decoding it and
 * removing those command sequences.
 */
package com.gt.magicbox.setting.printersetting;

import com.gt.magicbox.bean.FoodConsumeOrderBean;
import com.gt.magicbox.utils.sunmi_print_utils.AidlUtil;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.Locale;

/**
 * Prints receipts on the POS's built-in printer (ESC/POS text in GBK, sent through AidlUtil).
 */
public class PrinterConnectService {
    private static final byte[] INIT = {0x1B, 0x40};
    private static final byte[] ALIGN_CENTER = {0x1B, 0x61, 0x01};
    private static final byte[] ALIGN_LEFT = {0x1B, 0x61, 0x00};
    private static final byte[] FEED_AND_CUT = {0x1B, 0x64, 0x04, 0x1D, 0x56, 0x01};
    /**
     * The same charset encodes every line and decodes receipts in text(), so the command sequences
     * decode to the same characters that text() searches for.
     */
    private static final Charset GBK = Charset.forName("GBK");

    /**
     * Only static members, so no instances are made.
     */
    private PrinterConnectService() {
    }

    /** The receipt of a meal pre-order: shop, order, table, time, dishes and total. */
    public static void printFoodConsumeOrder(FoodConsumeOrderBean bean) {
        AidlUtil.getInstance().sendRawData(foodConsumeOrderBytes(bean));
    }

    /**
     * A null shop name gives an empty header line. A null table name drops the table line
     * entirely, while a null order number or time still prints its label. A null food list leaves
     * the two dashed lines next to each other.
     */
    static byte[] foodConsumeOrderBytes(FoodConsumeOrderBean bean) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        write(out, INIT);
        write(out, ALIGN_CENTER);
        line(out, bean.getShopName() == null ? "" : bean.getShopName());
        line(out, "预结单");
        write(out, ALIGN_LEFT);
        line(out, "单号：" + nullToEmpty(bean.getOrderNo()));
        if (bean.getTableName() != null) {
            line(out, "桌台：" + bean.getTableName());
        }
        line(out, "时间：" + nullToEmpty(bean.getCreateTime()));
        line(out, "--------------------------------");
        if (bean.getFoods() != null) {
            for (FoodConsumeOrderBean.Food food : bean.getFoods()) {
                // Prints name, count and line amount (price times count) with two decimals. For
                // example, price 12.5 and count 3 print "Rice x3  37.50". A null name prints as
                // "null" because that is how %s formats null.
                line(out, String.format(Locale.CHINA, "%s x%d  %.2f", food.getName(), food.getNum(), food.getPrice() * food.getNum()));
            }
        }
        line(out, "--------------------------------");
        // The total comes from the bean and is not the sum of the printed food lines.
        line(out, String.format(Locale.CHINA, "合计：%.2f", bean.getTotalMoney()));
        // The remark line is printed only when the remark is non-null and non-empty.
        if (bean.getRemark() != null && bean.getRemark().length() > 0) {
            line(out, "备注：" + bean.getRemark());
        }
        write(out, FEED_AND_CUT);
        return out.toByteArray();
    }

    /** A receipt's text without its ESC/POS commands, for a printer that takes text (Pax). */
    public static String text(byte[] receipt) {
        // Decodes the whole receipt, commands included, so that the command characters can be
        // stripped from the text.
        String text = new String(receipt, GBK);
        // Every occurrence of each command is removed, not only the ones at the start and end.
        for (byte[] command : new byte[][]{INIT, ALIGN_CENTER, ALIGN_LEFT, FEED_AND_CUT}) {
            text = text.replace(new String(command, GBK), "");
        }
        return text;
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    /**
     * Each call adds one newline-terminated line in GBK; any newlines inside the text start extra
     * printed lines.
     */
    private static void line(ByteArrayOutputStream out, String text) {
        write(out, (text + "\n").getBytes(GBK));
    }

    private static void write(ByteArrayOutputStream out, byte[] bytes) {
        out.write(bytes, 0, bytes.length);
    }

    /** A payment receipt: shop, copy (e.g. 商户存根, or none), order number, amount and time. */
    public static void printPayResult(String shopName, String copy, String orderNo, String money) {
        AidlUtil.getInstance().sendRawData(payResultBytes(shopName, copy, orderNo, money, System.currentTimeMillis()));
    }

    /**
     * Takes the time as a parameter, so the same inputs always give the same bytes. A null copy
     * drops the parentheses: copy "商户存根" gives "收款凭证（商户存根）", and null gives just "收款凭证". The money
     * string is printed as given after "￥", with no formatting.
     */
    public static byte[] payResultBytes(String shopName, String copy, String orderNo, String money, long time) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        write(out, INIT);
        write(out, ALIGN_CENTER);
        line(out, nullToEmpty(shopName));
        line(out, "收款凭证" + (copy == null ? "" : "（" + copy + "）"));
        write(out, ALIGN_LEFT);
        line(out, "单号：" + nullToEmpty(orderNo));
        // A new formatter is made for each call; it uses the device's default time zone.
        line(out, "时间：" + new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new java.util.Date(time)));
        line(out, "--------------------------------");
        line(out, "实收：￥" + nullToEmpty(money));
        write(out, FEED_AND_CUT);
        return out.toByteArray();
    }

    /** A refund receipt: shop, order and refund numbers, refunded amount and time. */
    public static void printNewReturnMoney(com.gt.magicbox.bean.OrderDetailBean.MagicBoxOrderBean order) {
        AidlUtil.getInstance().sendRawData(returnMoneyBytes(order));
    }

    /**
     * The order itself must not be null. Its null text fields print as empty values after their
     * labels, and both amounts are printed with two decimals.
     */
    public static byte[] returnMoneyBytes(com.gt.magicbox.bean.OrderDetailBean.MagicBoxOrderBean order) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        write(out, INIT);
        write(out, ALIGN_CENTER);
        line(out, nullToEmpty(order.getShopName()));
        line(out, "退款凭证");
        write(out, ALIGN_LEFT);
        line(out, "订单号：" + nullToEmpty(order.getOrderNo()));
        line(out, "退款单号：" + nullToEmpty(order.getReturnOrderNo()));
        line(out, "退款时间：" + nullToEmpty(order.getReturnTime()));
        line(out, "--------------------------------");
        line(out, String.format(Locale.CHINA, "订单金额：%.2f", order.getMoney()));
        line(out, String.format(Locale.CHINA, "退款金额：%.2f", order.getReturnMoney()));
        write(out, FEED_AND_CUT);
        return out.toByteArray();
    }

    /** A day's income (or refund) statistics: totals by payment kind and money by source. */
    public static void printPayMoneyStatistics(boolean isIncome, com.gt.magicbox.bean.OrderCountBean bean, String dateText) {
        AidlUtil.getInstance().sendRawData(payMoneyStatisticsBytes(isIncome, bean, dateText));
    }

    /**
     * kind sets both the title and the total's label: isIncome false gives "退款统计" and "合计退款：…".
     * When countData is null, only the header and one dashed line are printed before the cut.
     * Lines by source are printed only for income.
     */
    public static byte[] payMoneyStatisticsBytes(boolean isIncome, com.gt.magicbox.bean.OrderCountBean bean, String dateText) {
        String kind = isIncome ? "收入" : "退款";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        write(out, INIT);
        write(out, ALIGN_CENTER);
        line(out, kind + "统计");
        line(out, nullToEmpty(dateText));
        write(out, ALIGN_LEFT);
        line(out, "--------------------------------");
        com.gt.magicbox.bean.OrderCountBean.CountDataBean count = bean.getCountData();
        if (count != null) {
            line(out, String.format(Locale.CHINA, "订单笔数：%d", count.getPayCount()));
            line(out, String.format(Locale.CHINA, "合计%s：%.2f", kind, count.getPayMoney()));
            line(out, String.format(Locale.CHINA, "微信支付：%.2f", count.getWechatMoney()));
            line(out, String.format(Locale.CHINA, "支付宝：%.2f", count.getAliPayMoney()));
            line(out, String.format(Locale.CHINA, "现金：%.2f", count.getCashMoney()));
            line(out, String.format(Locale.CHINA, "会员储值卡：%.2f", count.getMemberMoney()));
        }
        if (isIncome && bean.getTradeData() != null) {
            line(out, "--------------------------------");
            for (com.gt.magicbox.bean.OrderCountBean.TradeDataBean trade : bean.getTradeData()) {
                // Prints one line per trade entry: its description, then its money with two
                // decimals.
                line(out, String.format(Locale.CHINA, "%s：%.2f", trade.getModelDesc(), trade.getMoneyCount()));
            }
        }
        write(out, FEED_AND_CUT);
        return out.toByteArray();
    }
}
