// Stand-in for the Allinpay USDK (not served): transaction types outside the business ids.
package com.allinpay.usdk.core.data;

public class BaseData {
    /** Sign-in: load the terminal's master key. */
    public static final String TRANSTYPE_LOAD_MKEY = "LOAD_MKEY";
}
