package com.gt.magicbox.bean.login;

import java.io.Serializable;

/**
 * The WeChat openId a WeChat authorisation code stands for (wxAuth).
 */
public class ThirdWxAuthBean implements Serializable {
    private String openId;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
