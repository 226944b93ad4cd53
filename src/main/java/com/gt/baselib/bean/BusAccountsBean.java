/*
 * Serializable record of a switchable business account, so it can be put into an Intent or Bundle.
 * busId is a boxed Long and may be null, unlike the other ids. total is the only field with a
 * setter, so the unread count can be refreshed in place.
 */
package com.gt.baselib.bean;

import java.io.Serializable;

/**
 * A business account the logged-in user may switch to, with its unread chat count.
 */
public class BusAccountsBean implements Serializable {
    private Long busId;
    private long shopId;
    private String shopName;
    private String mobile;
    private long imId;
    private int total;

    public Long getBusId() {
        return busId;
    }

    public long getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public String getMobile() {
        return mobile;
    }

    public long getImId() {
        return imId;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
