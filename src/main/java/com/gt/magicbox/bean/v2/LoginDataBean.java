/*
 * Holds the older login's profile as a mutable, serializable record. The setters store values
 * unchecked, so strings stay null and numbers stay 0 until filled by a setter or by
 * deserialisation.
 */
package com.gt.magicbox.bean.v2;

import java.io.Serializable;

/**
 * The login profile of the older login (Hawk "LoginDataBean"): staff name, account name, phone,
 * head image, assets and the main account.
 */
public class LoginDataBean implements Serializable {
    private String staffName;
    private String uName;
    private String phone;
    private String headUrl;
    /**
     * A double, so an amount such as 0.1 is held in binary floating point and is not exact. Format
     * or round it before showing it as money.
     */
    private double totalAssets;
    /**
     * A long that stays 0 until setMainBusId is called.
     */
    private long mainBusId;

    public String getStaffName() {
        return staffName;
    }

    public void setStaffName(String staffName) {
        this.staffName = staffName;
    }

    public String getUName() {
        return uName;
    }

    public void setUName(String uName) {
        this.uName = uName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public double getTotalAssets() {
        return totalAssets;
    }

    public void setTotalAssets(double totalAssets) {
        this.totalAssets = totalAssets;
    }

    public long getMainBusId() {
        return mainBusId;
    }

    public void setMainBusId(long mainBusId) {
        this.mainBusId = mainBusId;
    }
}
