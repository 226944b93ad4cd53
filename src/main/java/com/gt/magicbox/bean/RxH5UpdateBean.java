package com.gt.magicbox.bean;

/**
 * RxBus event for the GlobalWebView pages; type 51 is a network change.
 */
public class RxH5UpdateBean {
    private int type;

    public RxH5UpdateBean(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
