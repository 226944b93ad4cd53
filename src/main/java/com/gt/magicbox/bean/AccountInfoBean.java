package com.gt.magicbox.bean;

import java.io.Serializable;

/**
 * An account's changed profile as a push message carries it (and RxBus passes it on): the account
 * (busId), head image, phone, account name and staff name.
 */
public class AccountInfoBean implements Serializable {
    private long busId;
    private String headUrl;
    private String phone;
    private String uName;
    private String staffName;

    public long getBusId() {
        return busId;
    }

    public void setBusId(long busId) {
        this.busId = busId;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUName() {
        return uName;
    }

    public void setUName(String uName) {
        this.uName = uName;
    }

    public String getStaffName() {
        return staffName;
    }

    public void setStaffName(String staffName) {
        this.staffName = staffName;
    }
}
