package com.gt.magicbox.bean;

import java.io.Serializable;

/**
 * Which payment kinds the page's shop accepts (1 yes, 0 no).
 */
public class OpenPayBean implements Serializable {
    private int isWechatPay;
    private int isAliPay;
    private int isYiPay;

    public int getIsWechatPay() {
        return isWechatPay;
    }

    public int getIsAliPay() {
        return isAliPay;
    }

    public int getIsYiPay() {
        return isYiPay;
    }
}
