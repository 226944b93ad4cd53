package com.gt.magicbox.bean;

import java.io.Serializable;

/**
 * A member card type's sale details; its staff list names who may be credited with a sale.
 */
public class CardTypeInfoBean implements Serializable {

    /** A member of staff (the operator or recommender of a payment). */
    public static class StaffListBean implements Serializable {
        private long staffId;
        private String realName;

        public StaffListBean(long staffId, String realName) {
            this.staffId = staffId;
            this.realName = realName;
        }

        public long getStaffId() {
            return staffId;
        }

        public String getRealName() {
            return realName;
        }
    }
}
