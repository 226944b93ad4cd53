package com.gt.magicbox.bean;

/**
 * Body of queryNFCMemberInfoCardNo: the business and the member card number.
 */
public class QueryMemberNfcBean {
    /** As stored in Hawk (a number). */
    public Object busId;
    public String cardNo;

    public QueryMemberNfcBean(Object busId, String cardNo) {
        this.busId = busId;
        this.cardNo = cardNo;
    }
}
