package com.gt.magicbox.bean;

/**
 * The POS order made for a cashier order (posOrder): the number the terminal sells under.
 */
public class PosOrderBean {
    private String posOrderNo;

    public String getPosOrderNo() {
        return posOrderNo;
    }
}
