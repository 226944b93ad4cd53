/*
 * Holds one coupon behind getters only. There are no setters or constructor arguments, so each
 * field keeps its Java default, 0 or null, unless it is filled from outside the class.
 */
package com.gt.magicbox.bean;

/**
 * One coupon of the coupon list: type (1 discount, 2 voucher, 3 gift), sold out (limit 1),
 * sale price when isBuy is 1, industry (useScene).
 */
public class CouponItemBean {
    private long id;
    /**
     * Read against the class comment's codes: 1 discount, 2 voucher, 3 gift.
     */
    private int cardType;
    /**
     * A value of 1 marks the coupon as sold out.
     */
    private int limit;
    private String title;
    private int isBuy;
    /**
     * Holds the sale price when isBuy is 1.
     */
    private double buyMoney;
    private int useScene;
    private double discount;
    private double reduceCost;
    private double cashLeastCost;
    private String gift;

    public long getId() {
        return id;
    }

    public int getCardType() {
        return cardType;
    }

    public int getLimit() {
        return limit;
    }

    public String getTitle() {
        return title;
    }

    public int getIsBuy() {
        return isBuy;
    }

    public double getBuyMoney() {
        return buyMoney;
    }

    public int getUseScene() {
        return useScene;
    }

    public double getDiscount() {
        return discount;
    }

    public double getReduceCost() {
        return reduceCost;
    }

    public double getCashLeastCost() {
        return cashLeastCost;
    }

    public String getGift() {
        return gift;
    }
}
