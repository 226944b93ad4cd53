package com.gt.magicbox.bean;

/**
 * One coupon (cardDetail): where customers receive it, whether it is synced to the CRM and
 * whether it is sold (isBuy 1, at buyMoney).
 */
public class NewCardDetailBean {
    private long id;
    private String title;
    private String receiveCouponUrl;
    private int synERP;
    private int isBuy;
    private double buyMoney;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getReceiveCouponUrl() {
        return receiveCouponUrl;
    }

    public int getSynERP() {
        return synERP;
    }

    public int getIsBuy() {
        return isBuy;
    }

    public double getBuyMoney() {
        return buyMoney;
    }

    private int cardType;
    private double discount;
    private double reduceCost;
    private double cashLeastCost;
    private String gift;

    /** 1 discount, 2 voucher, 3 gift. */
    public int getCardType() {
        return cardType;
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
