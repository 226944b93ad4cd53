/*
 * Holds the result of reading a ticket for scan write-off: an int success flag, a failure message
 * and one nested ticket record. The outer class owns a TicketBasicBean, which in turn owns a list
 * of TicketKeyListBean key/value pairs for extra rows. All three classes are plain getter/setter
 * holders with no logic of their own, so every field starts at its Java default (null or 0) until
 * a setter runs.
 */
package com.gt.magicbox.scan.bean;

import java.util.List;

/**
 * 扫码核销 读票数据bean
 *
 */
public class TicketWriteMessage {

    private String failMsg;
    /**
     * Kept as an int rather than a boolean, and this class gives its values no meaning, so callers
     * must compare the number themselves.
     */
    private int success;
    /**
     * Stays null until setTicketBasic is called, so a getter caller must handle a missing ticket.
     */
    private TicketBasicBean ticketBasic;

    public String getFailMsg() {
        return failMsg;
    }

    public void setFailMsg(String failMsg) {
        this.failMsg = failMsg;
    }

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public TicketBasicBean getTicketBasic() {
        return ticketBasic;
    }

    public void setTicketBasic(TicketBasicBean ticketBasic) {
        this.ticketBasic = ticketBasic;
    }

    public static class TicketBasicBean {

        /**
         * An int flag whose values are not interpreted anywhere in this class.
         */
        private int isShow;
        /**
         * Held as a String, so no numeric parsing or rounding happens here; a caller that does
         * arithmetic on the price must parse it.
         */
        private String orderPrice;
        private String proName;
        private String speName;
        private String ticketNo;
        private String useName;
        private String usePhone;
        private String useTime;
        /**
         * The setter stores the given list reference itself, so later changes to that list show
         * through getTicketKeyList; it is null until set.
         */
        private List<TicketKeyListBean> ticketKeyList;

        public int getIsShow() {
            return isShow;
        }

        public void setIsShow(int isShow) {
            this.isShow = isShow;
        }

        public String getOrderPrice() {
            return orderPrice;
        }

        public void setOrderPrice(String orderPrice) {
            this.orderPrice = orderPrice;
        }

        public String getProName() {
            return proName;
        }

        public void setProName(String proName) {
            this.proName = proName;
        }

        public String getSpeName() {
            return speName;
        }

        public void setSpeName(String speName) {
            this.speName = speName;
        }

        public String getTicketNo() {
            return ticketNo;
        }

        public void setTicketNo(String ticketNo) {
            this.ticketNo = ticketNo;
        }

        public String getUseName() {
            return useName;
        }

        public void setUseName(String useName) {
            this.useName = useName;
        }

        public String getUsePhone() {
            return usePhone;
        }

        public void setUsePhone(String usePhone) {
            this.usePhone = usePhone;
        }

        public String getUseTime() {
            return useTime;
        }

        public void setUseTime(String useTime) {
            this.useTime = useTime;
        }

        public List<TicketKeyListBean> getTicketKeyList() {
            return ticketKeyList;
        }

        public void setTicketKeyList(List<TicketKeyListBean> ticketKeyList) {
            this.ticketKeyList = ticketKeyList;
        }

    }

    /**
     * One key/value display row; both strings are null until their setters run.
     */
    public static class TicketKeyListBean {

        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

}
