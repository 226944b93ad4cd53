/*
 * Wraps the list of coupons a member-coupon lookup returns, one entry per coupon the member holds.
 * The outer class only holds the list, and each entry is a plain bean filled field by field
 * through its setters. Only the inner entry implements Serializable, so single entries can go
 * through Java serialization while the outer wrapper cannot.
 */
package com.gt.magicbox.bean;

import java.util.List;

/**
 * A member's usable coupons (memberCard), parsed by fastjson.
 */
public class DuofenCardInfoOutVOList {
    /**
     * Stays null until set; nothing here defaults it to an empty list, so callers check for null
     * before iterating.
     */
    private List<DuofenCardInfoOutVOListBean> duofenCardInfoOutVOList;

    public List<DuofenCardInfoOutVOListBean> getDuofenCardInfoOutVOList() {
        return duofenCardInfoOutVOList;
    }

    public void setDuofenCardInfoOutVOList(List<DuofenCardInfoOutVOListBean> duofenCardInfoOutVOList) {
        this.duofenCardInfoOutVOList = duofenCardInfoOutVOList;
    }

    /**
     * One coupon the member holds: type (1 discount, 2 voucher), rule, how many the member holds
     * (receiveCount), whether several may be used at once (addUser 1, up to addUseNumber).
     */
    public static class DuofenCardInfoOutVOListBean implements java.io.Serializable {
        /**
         * The coupon's id, kept as a primitive long, so an absent value reads as 0.
         */
        private long id;
        private int cardType;
        /**
         * The three amounts are doubles, so sums and differences of them carry binary rounding,
         * e.g. 0.1 + 0.2 gives 0.30000000000000004; round before showing or comparing.
         */
        private double discount;
        private double reduceCost;
        private double cashLeastCost;
        /**
         * All three counts are primitive ints that default to 0 when absent, and nothing here ties
         * addUseNumber to receiveCount; each is stored exactly as received.
         */
        private int addUser;
        private int receiveCount;
        private int addUseNumber;
        /**
         * Title and remark are nullable strings and stay null when the reply leaves them out.
         */
        private String title;
        private String useRemark;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public int getCardType() {
            return cardType;
        }

        public void setCardType(int cardType) {
            this.cardType = cardType;
        }

        public double getDiscount() {
            return discount;
        }

        public void setDiscount(double discount) {
            this.discount = discount;
        }

        public double getReduceCost() {
            return reduceCost;
        }

        public void setReduceCost(double reduceCost) {
            this.reduceCost = reduceCost;
        }

        public double getCashLeastCost() {
            return cashLeastCost;
        }

        public void setCashLeastCost(double cashLeastCost) {
            this.cashLeastCost = cashLeastCost;
        }

        public int getAddUser() {
            return addUser;
        }

        public void setAddUser(int addUser) {
            this.addUser = addUser;
        }

        public int getReceiveCount() {
            return receiveCount;
        }

        public void setReceiveCount(int receiveCount) {
            this.receiveCount = receiveCount;
        }

        public int getAddUseNumber() {
            return addUseNumber;
        }

        public void setAddUseNumber(int addUseNumber) {
            this.addUseNumber = addUseNumber;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUseRemark() {
            return useRemark;
        }

        public void setUseRemark(String useRemark) {
            this.useRemark = useRemark;
        }
    }
}
