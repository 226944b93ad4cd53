/*
 * Holds one page of pre-authorisation records behind getRecords. Each RecordsBean carries both the
 * app's own order data (id, mbOrderNo, createTime, authMoney) and the terminal's transaction
 * fields (card number and type, reference, operator, amount, auth number, date). Values enter only
 * through the setters and are stored as given; nothing here checks or converts them.
 */
package com.gt.magicbox.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of pre-authorisation (预授权) orders taken on the POS terminal.
 */
public class AuthOrderListBean implements Serializable {
    /**
     * There is no setter, so this is null until filled from outside the class, and callers should
     * allow for a null page.
     */
    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        return records;
    }

    /**
     * One pre-authorisation. authStatus: 0 none, 1 authorised, 2 voided, 3 completed. amount is
     * the terminal's 12-digit amount in cents; date its MMdd transaction date.
     */
    public static class RecordsBean implements Serializable {
        private long id;
        /**
         * Compare against the codes in the class comment: 0 none, 1 authorised, 2 voided, 3
         * completed.
         */
        private int authStatus;
        private String mbOrderNo;
        private long createTime;
        private String cardNo;
        private String cardTypeIdenty;
        private String refNo;
        private String operNo;
        /**
         * Kept as a string so the terminal's leading zeros survive: twelve digits in cents, so
         * "000000012345" stands for 123.45.
         */
        private String amount;
        private String authNo;
        /**
         * Month and day only, MMdd, so "0315" is 15 March and carries no year.
         */
        private String date;
        /**
         * A separate double from the terminal's amount string; nothing in the bean keeps the two
         * in step.
         */
        private double authMoney;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public int getAuthStatus() {
            return authStatus;
        }

        public void setAuthStatus(int authStatus) {
            this.authStatus = authStatus;
        }

        public String getMbOrderNo() {
            return mbOrderNo;
        }

        public void setMbOrderNo(String mbOrderNo) {
            this.mbOrderNo = mbOrderNo;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public String getCardNo() {
            return cardNo;
        }

        public void setCardNo(String cardNo) {
            this.cardNo = cardNo;
        }

        public String getCardTypeIdenty() {
            return cardTypeIdenty;
        }

        public void setCardTypeIdenty(String cardTypeIdenty) {
            this.cardTypeIdenty = cardTypeIdenty;
        }

        public String getRefNo() {
            return refNo;
        }

        public void setRefNo(String refNo) {
            this.refNo = refNo;
        }

        public String getOperNo() {
            return operNo;
        }

        public void setOperNo(String operNo) {
            this.operNo = operNo;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getAuthNo() {
            return authNo;
        }

        public void setAuthNo(String authNo) {
            this.authNo = authNo;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public double getAuthMoney() {
            return authMoney;
        }

        public void setAuthMoney(double authMoney) {
            this.authMoney = authMoney;
        }
    }
}
