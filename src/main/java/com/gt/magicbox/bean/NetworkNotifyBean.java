package com.gt.magicbox.bean;

/**
 * RxBus event of a network change: 1 connected, 0 lost.
 */
public class NetworkNotifyBean {
    private int state;

    public NetworkNotifyBean(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
