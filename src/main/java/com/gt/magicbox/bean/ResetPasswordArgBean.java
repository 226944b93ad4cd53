package com.gt.magicbox.bean;

import java.io.Serializable;

/**
 * What a verified SMS code carries to the next step: the account (busName, "" when the phone has
 * only one), the code and the phone.
 */
public class ResetPasswordArgBean implements Serializable {
    private String busName;
    private String code;
    private String phone;

    public ResetPasswordArgBean(String busName, String code, String phone) {
        this.busName = busName;
        this.code = code;
        this.phone = phone;
    }

    public String getBusName() {
        return busName;
    }

    public void setBusName(String busName) {
        this.busName = busName;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
