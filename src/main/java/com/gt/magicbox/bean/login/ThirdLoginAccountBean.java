package com.gt.magicbox.bean.login;

import java.io.Serializable;

/**
 * One of the accounts bound to a WeChat openId, to choose from when several are (authLogin 5002).
 */
public class ThirdLoginAccountBean implements Serializable {
    private String account;
    private String name;
    private String headUrl;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }
}
