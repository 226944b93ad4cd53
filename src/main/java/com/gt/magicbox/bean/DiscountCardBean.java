package com.gt.magicbox.bean;

import java.io.Serializable;

/**
 * A member's card (findCard): its discount on a scale of 10 and whether the member discount applies
 * (isMemberDiscount 1).
 */
public class DiscountCardBean implements Serializable {
    private double discount;
    private int isMemberDiscount;

    public double getDiscount() {
        return discount;
    }

    public int getIsMemberDiscount() {
        return isMemberDiscount;
    }
}
