package com.gt.magicbox.scan.bean.ims;

import java.io.Serializable;

/**
 * A product (one specification) found by a stock scan: id is the specification, proId the
 * product of the stock count (its attrsId), dishAmount the amount scanned, count the amount
 * reported, stock what the shop holds.
 */
public class StockCountProsAppBean implements Serializable {
    private long id;
    private long proId;
    private String proName;
    private String attrName;
    private String barCode;
    private double stock;
    private int dishAmount;
    private int count;

    public long getId() {
        return id;
    }

    public long getProId() {
        return proId;
    }

    public String getProName() {
        return proName;
    }

    public String getAttrName() {
        return attrName;
    }

    public String getBarCode() {
        return barCode;
    }

    public double getStock() {
        return stock;
    }

    public int getDishAmount() {
        return dishAmount;
    }

    public void setDishAmount(int dishAmount) {
        this.dishAmount = dishAmount;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
