/*
 * Holds three int counts and four page URL strings, each with a plain getter and setter that store
 * the value as given. It implements Serializable, and the counts start at 0 and the URLs at null
 * until set.
 */
package com.gt.magicbox.bean;

import java.io.Serializable;

/**
 * The rider's order counts and the pages of the delivery centre (deliveryOrder); cached in Hawk
 * "DeliveryBean".
 */
public class DeliveryBean implements Serializable {
    /**
     * The three counts default to 0, so a bean that was never filled shows zero orders rather than
     * failing.
     */
    private int unAcceptNum;
    private int ingNum;
    private int finishNum;
    /**
     * The four page URLs stay null until set; nothing here checks that they are present or well
     * formed.
     */
    private String waitOrderUrl;
    private String goingOrderUrl;
    private String pickUrl;
    private String commissionUrl;

    public int getUnAcceptNum() {
        return unAcceptNum;
    }

    public void setUnAcceptNum(int unAcceptNum) {
        this.unAcceptNum = unAcceptNum;
    }

    public int getIngNum() {
        return ingNum;
    }

    public void setIngNum(int ingNum) {
        this.ingNum = ingNum;
    }

    public int getFinishNum() {
        return finishNum;
    }

    public void setFinishNum(int finishNum) {
        this.finishNum = finishNum;
    }

    public String getWaitOrderUrl() {
        return waitOrderUrl;
    }

    public void setWaitOrderUrl(String waitOrderUrl) {
        this.waitOrderUrl = waitOrderUrl;
    }

    public String getGoingOrderUrl() {
        return goingOrderUrl;
    }

    public void setGoingOrderUrl(String goingOrderUrl) {
        this.goingOrderUrl = goingOrderUrl;
    }

    public String getPickUrl() {
        return pickUrl;
    }

    public void setPickUrl(String pickUrl) {
        this.pickUrl = pickUrl;
    }

    public String getCommissionUrl() {
        return commissionUrl;
    }

    public void setCommissionUrl(String commissionUrl) {
        this.commissionUrl = commissionUrl;
    }
}
