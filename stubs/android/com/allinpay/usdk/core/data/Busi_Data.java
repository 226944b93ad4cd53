// Stand-in for the Allinpay USDK (not served): the BUSINESS_ID values of a request.
package com.allinpay.usdk.core.data;

public class Busi_Data {
    /** Bank-card sale of an order (ORDER_NO). */
    public static final String BUSI_ORDER_SALE = "ORDER_SALE";
    /** Bank-card pre-authorisation (AMOUNT). */
    public static final String BUSI_AUTH_BANK = "AUTH_BANK";
    /** Void of a pre-authorisation (ORIG_AUTH_NO, AMOUNT, ORIG_DATE). */
    public static final String BUSI_AUTH_VOID_BANK = "AUTH_VOID_BANK";
}
