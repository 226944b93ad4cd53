package com.gt.magicbox.bean;

/**
 * A cashier order made before payment (memberOrder): its id and number.
 */
public class QRCodeBitmapBean {
    public long orderId;
    public String orderNo;
}
