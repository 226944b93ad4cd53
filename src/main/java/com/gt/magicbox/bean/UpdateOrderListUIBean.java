package com.gt.magicbox.bean;

/**
 * RxBus event: the order list reloads (type 0) or, after a refund screen closes, returns (1).
 */
public class UpdateOrderListUIBean {
    private int type;

    public UpdateOrderListUIBean() {
    }

    public UpdateOrderListUIBean(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
