package com.gt.magicbox.bean;

/**
 * One coupon package of the coupon list: coupons held, name, sale price and original price.
 */
public class CouponPackageBean {
    private long pgId;
    private int count;
    private String pgName;
    private int isBuy;
    private double sellMoney;
    private double orgPrice;

    public long getPgId() {
        return pgId;
    }

    public int getCount() {
        return count;
    }

    public String getPgName() {
        return pgName;
    }

    public int getIsBuy() {
        return isBuy;
    }

    public double getSellMoney() {
        return sellMoney;
    }

    public double getOrgPrice() {
        return orgPrice;
    }
}
