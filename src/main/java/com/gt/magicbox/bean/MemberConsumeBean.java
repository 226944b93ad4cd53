package com.gt.magicbox.bean;

/**
 * One consumption of a member: visits (kind frequency) or points (integral) deducted, or an order
 * the member paid (order), with its amount and time.
 */
public class MemberConsumeBean {
    private String nickName;
    private String cardNo;
    private String kind;
    private double amount;
    private String time;

    public String getNickName() {
        return nickName;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getKind() {
        return kind;
    }

    public double getAmount() {
        return amount;
    }

    public String getTime() {
        return time;
    }
}
