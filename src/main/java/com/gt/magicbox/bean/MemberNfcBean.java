/*
 * Holds the member data used when taking payment. It is built either straight from a JSON reply
 * or, through of, from the card screen's NewMemberInfoBean.DataBean. The setters for money, points
 * and fans currency let a caller update the balances in place.
 */
package com.gt.magicbox.bean;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * A member read by card or code: card number, balance, points, grade and fans currency.
 */
public class MemberNfcBean implements Serializable {
    private long memberId;
    private String nickName;
    private String cardNo;
    private double money;
    private long integral;
    private String gradeName;
    /**
     * The underscore keeps the field name equal to the JSON key, which Gson matches by field name.
     */
    private double fans_currency;

    /** The same member as the member card screen holds it. */
    public static MemberNfcBean of(NewMemberInfoBean.DataBean member) {
        Gson gson = new Gson();
        // Copies through a JSON round trip, so fields are matched by name and any field missing on
        // one side keeps its default. A null member gives back null, and a whole-number integral
        // such as 120.0 becomes 120.
        return gson.fromJson(gson.toJson(member), MemberNfcBean.class);
    }

    public long getMemberId() {
        return memberId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getCardNo() {
        return cardNo;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public long getIntegral() {
        return integral;
    }

    public void setIntegral(double integral) {
        // Takes a double and casts it, which truncates toward zero: 12.9 becomes 12 and -1.5
        // becomes -1.
        this.integral = (long) integral;
    }

    public String getGradeName() {
        return gradeName;
    }

    public double getFans_currency() {
        return fans_currency;
    }

    public void setFans_currency(double fans_currency) {
        this.fans_currency = fans_currency;
    }
}
