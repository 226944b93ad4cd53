package com.gt.magicbox.app.inout_commodity.bean;

import java.io.Serializable;

/**
 * A batch the user typed for a stock-in: batch code and production date.
 */
public class CommodityInputBatchCodeBean implements Serializable {
    public String batchCode;
    public long produceDateTimeMs;
}
