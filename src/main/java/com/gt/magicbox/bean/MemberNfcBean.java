package com.gt.magicbox.bean;

import java.io.Serializable;

/**
 * A member read by card or code: card number, balance, points, grade and fans currency.
 */
public class MemberNfcBean implements Serializable {
    private String cardNo;
    private double money;
    private long integral;
    private String gradeName;
    private double fans_currency;

    public String getCardNo() {
        return cardNo;
    }

    public double getMoney() {
        return money;
    }

    public long getIntegral() {
        return integral;
    }

    public String getGradeName() {
        return gradeName;
    }

    public double getFans_currency() {
        return fans_currency;
    }
}
