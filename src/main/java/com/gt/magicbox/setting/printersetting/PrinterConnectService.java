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
    private static final Charset GBK = Charset.forName("GBK");

    private PrinterConnectService() {
    }

    /** The receipt of a meal pre-order: shop, order, table, time, dishes and total. */
    public static void printFoodConsumeOrder(FoodConsumeOrderBean bean) {
        AidlUtil.getInstance().sendRawData(foodConsumeOrderBytes(bean));
    }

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
                line(out, String.format(Locale.CHINA, "%s x%d  %.2f", food.getName(), food.getNum(), food.getPrice() * food.getNum()));
            }
        }
        line(out, "--------------------------------");
        line(out, String.format(Locale.CHINA, "合计：%.2f", bean.getTotalMoney()));
        if (bean.getRemark() != null && bean.getRemark().length() > 0) {
            line(out, "备注：" + bean.getRemark());
        }
        write(out, FEED_AND_CUT);
        return out.toByteArray();
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    private static void line(ByteArrayOutputStream out, String text) {
        write(out, (text + "\n").getBytes(GBK));
    }

    private static void write(ByteArrayOutputStream out, byte[] bytes) {
        out.write(bytes, 0, bytes.length);
    }
}
