/*
 * Holds one order's detail: the outer bean only wraps magicBoxOrder, and that inner bean carries
 * both the payment and, after a refund, the refund fields. Every field has a plain getter and
 * setter, so a caller can update the order in place. For example, it can set status to 2 and fill
 * the return fields once a refund succeeds. Both classes are Serializable, so the detail can be
 * passed on or stored whole.
 */
package com.gt.magicbox.bean;

import java.io.Serializable;

/**
 * An order's detail (getOrderDetails): the cashier order with its payment and, once refunded,
 * the refund. type is the payment kind (0 WeChat, 1 Alipay, 2 cash, 3 member, ...); status 1 paid,
 * 2 refunded.
 */
public class OrderDetailBean implements Serializable {
    /**
     * Null until set, so callers check it before reading any field.
     */
    private MagicBoxOrderBean magicBoxOrder;

    public MagicBoxOrderBean getMagicBoxOrder() {
        return magicBoxOrder;
    }

    public void setMagicBoxOrder(MagicBoxOrderBean magicBoxOrder) {
        this.magicBoxOrder = magicBoxOrder;
    }

    public static class MagicBoxOrderBean implements Serializable {
        /**
         * The ids are primitive longs that read 0 when absent.
         */
        private long id;
        private String orderNo;
        private double money;
        private long busId;
        private long shopId;
        private String shopName;
        /**
         * type and status are plain ints compared against the codes listed above, so an absent
         * value reads as 0, which is also the WeChat payment kind.
         */
        private int type;
        private int status;
        /**
         * Times are kept as strings in whatever format the reply uses; nothing here parses them.
         */
        private String payTime;
        /**
         * A primitive double, so an unrefunded order reads 0.0; tell a refund apart by status 2,
         * not by this amount.
         */
        private double returnMoney;
        private String returnTime;
        /**
         * The refund number and reason stay null until a refund is recorded.
         */
        private String returnOrderNo;
        private String returnReason;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public double getMoney() {
            return money;
        }

        public void setMoney(double money) {
            this.money = money;
        }

        public long getBusId() {
            return busId;
        }

        public void setBusId(long busId) {
            this.busId = busId;
        }

        public long getShopId() {
            return shopId;
        }

        public void setShopId(long shopId) {
            this.shopId = shopId;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getPayTime() {
            return payTime;
        }

        public void setPayTime(String payTime) {
            this.payTime = payTime;
        }

        public double getReturnMoney() {
            return returnMoney;
        }

        public void setReturnMoney(double returnMoney) {
            this.returnMoney = returnMoney;
        }

        public String getReturnTime() {
            return returnTime;
        }

        public void setReturnTime(String returnTime) {
            this.returnTime = returnTime;
        }

        public String getReturnOrderNo() {
            return returnOrderNo;
        }

        public void setReturnOrderNo(String returnOrderNo) {
            this.returnOrderNo = returnOrderNo;
        }

        public String getReturnReason() {
            return returnReason;
        }

        public void setReturnReason(String returnReason) {
            this.returnReason = returnReason;
        }
    }
}
