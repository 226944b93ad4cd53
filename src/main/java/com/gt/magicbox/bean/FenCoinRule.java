package com.gt.magicbox.bean;

/**
 * The fans-currency rule for a member (findFanRule): coins held, what they are worth, coins per
 * yuan and the least payment they may be used on.
 */
public class FenCoinRule {
    private double fenbiCurrency;
    private double fenbiMoney;
    private double fenbiRatio;
    private double fenbiStartMoney;

    public double getFenbiCurrency() {
        return fenbiCurrency;
    }

    public double getFenbiMoney() {
        return fenbiMoney;
    }

    public double getFenbiRatio() {
        return fenbiRatio;
    }

    public double getFenbiStartMoney() {
        return fenbiStartMoney;
    }
}
