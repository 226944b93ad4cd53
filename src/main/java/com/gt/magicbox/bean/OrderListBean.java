/*
 * Holds one page of cashier orders as a list of RecordsBean entries. Each entry plainly holds an
 * order's id, number, amount, type code, status code and pay time. Both classes are Serializable,
 * so a page or a single record can be handed on whole.
 */
package com.gt.magicbox.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of cashier orders.
 */
public class OrderListBean implements Serializable {
    /**
     * There is no setter, so the list is null unless something fills the field directly; check it
     * before iterating.
     */
    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        return records;
    }

    /**
     * One order of the list (see OrderDetailBean.MagicBoxOrderBean for the codes).
     */
    public static class RecordsBean implements Serializable {
        private long id;
        private String orderNo;
        private double money;
        private int type;
        private int status;
        /**
         * Kept as the text it arrived as; nothing here parses it into a time.
         */
        private String payTime;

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
    }
}
