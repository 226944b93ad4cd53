/*
 * Carries the figures of one statistics panel as three count and amount pairs: payCount with
 * payMoney, refundCount with refundMoney and memberCount with memberMoney. Plain getters and
 * setters give access, with no checks between them.
 */
package com.gt.magicbox.bean;

import java.io.Serializable;

/**
 * One statistics panel: paid orders and money, refunds, member recharges. Money is text as the
 * server sends it.
 */
public class StatisticsBean implements Serializable {
    private int payCount;
    /**
     * An unset amount is null, not "0", while an unset count is 0; parse an amount before doing
     * arithmetic with it.
     */
    private String payMoney;
    private int refundCount;
    private String refundMoney;
    private int memberCount;
    private String memberMoney;

    public int getPayCount() {
        return payCount;
    }

    public void setPayCount(int payCount) {
        this.payCount = payCount;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }

    public int getRefundCount() {
        return refundCount;
    }

    public void setRefundCount(int refundCount) {
        this.refundCount = refundCount;
    }

    public String getRefundMoney() {
        return refundMoney;
    }

    public void setRefundMoney(String refundMoney) {
        this.refundMoney = refundMoney;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public String getMemberMoney() {
        return memberMoney;
    }

    public void setMemberMoney(String memberMoney) {
        this.memberMoney = memberMoney;
    }
}
