package com.gt.magicbox.bean;

/**
 * RxBus event of the payment flow: type 1001 a POS sale approved, 4 a POS result saved, 8 a
 * pre-authorisation saved (with its authorisation number).
 */
public class RxbusPaySuccessBean {
    private String authNo;
    private int type;

    public RxbusPaySuccessBean(int type) {
        this.type = type;
    }

    public RxbusPaySuccessBean(String authNo, int type) {
        this.authNo = authNo;
        this.type = type;
    }

    public String getAuthNo() {
        return authNo;
    }

    public int getType() {
        return type;
    }
}
