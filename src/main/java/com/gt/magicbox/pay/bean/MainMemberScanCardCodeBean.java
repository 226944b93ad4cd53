package com.gt.magicbox.pay.bean;

/**
 * A scanned member code together with the card it is for: cardType 1 the main card, 2 the
 * secondary card. Sent to the page as JSON.
 */
public class MainMemberScanCardCodeBean {
    private int cardType;
    private String code;

    public MainMemberScanCardCodeBean(int cardType, String code) {
        this.cardType = cardType;
        this.code = code;
    }

    public int getCardType() {
        return cardType;
    }

    public String getCode() {
        return code;
    }
}
