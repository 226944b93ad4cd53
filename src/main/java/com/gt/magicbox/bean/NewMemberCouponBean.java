package com.gt.magicbox.bean;

import java.io.Serializable;

/**
 * A member's coupons; CommonCouponBean is an ordinary coupon handed on to the payment screen.
 */
public class NewMemberCouponBean {

    public static class CommonCouponBean implements Serializable {
    }
}
