package com.gt.magicbox.bean;

/**
 * The points rule for a member (findIntegralRule): points held, what they are worth, points per
 * yuan and the least payment they may be used on.
 */
public class JiFenRuleBean {
    private double jifen;
    private double jifenMoney;
    private double jifenRatio;
    private double jifenStartMoney;

    public double getJifen() {
        return jifen;
    }

    public double getJifenMoney() {
        return jifenMoney;
    }

    public double getJifenRatio() {
        return jifenRatio;
    }

    public double getJifenStartMoney() {
        return jifenStartMoney;
    }
}
