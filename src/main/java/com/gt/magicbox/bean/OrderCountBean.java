/*
 * One day's statistics for either income or refunds: totals in countData and one row per money
 * source in tradeData. All values are read-only and stored as received, and nothing here checks
 * that the parts add up.
 */
package com.gt.magicbox.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A day's trade statistics (getEqOrderCount), of income or of refunds: the totals by payment kind
 * and the money by source.
 */
public class OrderCountBean implements Serializable {
    private CountDataBean countData;
    /**
     * May be null or empty when there was no trade that day, so callers check before iterating.
     */
    private List<TradeDataBean> tradeData;

    public CountDataBean getCountData() {
        return countData;
    }

    public List<TradeDataBean> getTradeData() {
        return tradeData;
    }

    public static class CountDataBean implements Serializable {
        /**
         * payCount is an int count, and the amounts are doubles that read 0.0 when absent.
         */
        private int payCount;
        private double payMoney;
        /**
         * The per-kind amounts need not sum to payMoney here. For example, wechat 30.0 plus cash
         * 20.0 is 50.0, but payMoney is whatever the reply says.
         */
        private double wechatMoney;
        private double aliPayMoney;
        private double yiPayMoney;
        private double cashMoney;
        private double memberMoney;

        public int getPayCount() {
            return payCount;
        }

        public double getPayMoney() {
            return payMoney;
        }

        public double getWechatMoney() {
            return wechatMoney;
        }

        public double getAliPayMoney() {
            return aliPayMoney;
        }

        public double getYiPayMoney() {
            return yiPayMoney;
        }

        public double getCashMoney() {
            return cashMoney;
        }

        public double getMemberMoney() {
            return memberMoney;
        }
    }

    /** Money from one source (收银, 会员充值, 购买会员卡, ...). */
    public static class TradeDataBean implements Serializable {
        private String modelDesc;
        /**
         * A double total for the source named by modelDesc, with rounding to be done before
         * display.
         */
        private double moneyCount;

        public String getModelDesc() {
            return modelDesc;
        }

        public double getMoneyCount() {
            return moneyCount;
        }
    }
}
