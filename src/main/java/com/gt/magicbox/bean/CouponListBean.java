/*
 * Pairs the single coupons with the coupon packages; with no setters, either list stays null when
 * unset.
 */
package com.gt.magicbox.bean;

import java.util.List;

/**
 * The business's coupons and coupon packages (cardList).
 */
public class CouponListBean {
    private List<CouponItemBean> cards;
    private List<CouponPackageBean> packages;

    public List<CouponItemBean> getCards() {
        return cards;
    }

    public List<CouponPackageBean> getPackages() {
        return packages;
    }
}
