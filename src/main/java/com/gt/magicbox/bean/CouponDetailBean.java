package com.gt.magicbox.bean;

/**
 * A coupon a member holds, as a verification reads it: the coupon's rule, its holder and how many of
 * it the member holds (receiveCount, which getNum answers too).
 */
public class CouponDetailBean extends DuofenCardInfoOutVOList.DuofenCardInfoOutVOListBean {
    private long memberId;

    public long getMemberId() {
        return memberId;
    }

    public int getNum() {
        return getReceiveCount();
    }
}
