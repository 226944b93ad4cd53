package com.gt.magicbox.bean;

/**
 * A page's request to open a coupon's detail: id of the coupon, or of the gift package when
 * isPg is 1.
 */
public class H5CouponDetailBean {
    private long id;
    private int isPg;

    public long getId() {
        return id;
    }

    public int getIsPg() {
        return isPg;
    }
}
