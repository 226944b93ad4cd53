package com.gt.magicbox.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The member card types on sale and their sale details; the staff list names who may be credited
 * with a sale.
 */
public class CardTypeInfoBean implements Serializable {
    private List<CardTypesBean> cardTypes;
    private List<StaffListBean> staffList;

    public List<CardTypesBean> getCardTypes() {
        return cardTypes;
    }

    public List<StaffListBean> getStaffList() {
        return staffList;
    }

    /** A card a new member may take: type ctId, grade gtId, their names and its price. */
    public static class CardTypesBean implements Serializable {
        private long ctId;
        private long gtId;
        private String ctName;
        private String gradeName;
        private double price;

        public long getCtId() {
            return ctId;
        }

        public long getGtId() {
            return gtId;
        }

        public String getCtName() {
            return ctName;
        }

        public String getGradeName() {
            return gradeName;
        }

        public double getPrice() {
            return price;
        }
    }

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
