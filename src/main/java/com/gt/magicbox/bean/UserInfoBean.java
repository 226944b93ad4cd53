/*
 * Holds an account's profile (head image address, name, real name, phone) and its figures
 * (fansCurrency, logisticsAccount, totalAssets, smsCount). It also holds the plan end time and a
 * level, all through plain accessors with no checks. Being Serializable, it can be cached and read
 * back as one object.
 */
package com.gt.magicbox.bean;

import java.io.Serializable;

/**
 * The profile and balances of an account (getUserInfo); cached in Hawk "UserInfoBean". endTime is
 * the plan's end as an ISO date-time.
 */
public class UserInfoBean implements Serializable {
    private String headUrl;
    private String name;
    private String realName;
    private String phone;
    /**
     * Balances are doubles, so a sum of several may show binary rounding; round or format them
     * before display.
     */
    private double fansCurrency;
    private double logisticsAccount;
    private double totalAssets;
    /**
     * An int count, 0 when never set.
     */
    private int smsCount;
    /**
     * Stays a String; parse it into a date before comparing it with the current time or counting
     * the days left.
     */
    private String endTime;
    /**
     * An int code with no range checked here; 0 when never set.
     */
    private int level;

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public double getFansCurrency() {
        return fansCurrency;
    }

    public void setFansCurrency(double fansCurrency) {
        this.fansCurrency = fansCurrency;
    }

    public double getLogisticsAccount() {
        return logisticsAccount;
    }

    public void setLogisticsAccount(double logisticsAccount) {
        this.logisticsAccount = logisticsAccount;
    }

    public double getTotalAssets() {
        return totalAssets;
    }

    public void setTotalAssets(double totalAssets) {
        this.totalAssets = totalAssets;
    }

    public int getSmsCount() {
        return smsCount;
    }

    public void setSmsCount(int smsCount) {
        this.smsCount = smsCount;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
