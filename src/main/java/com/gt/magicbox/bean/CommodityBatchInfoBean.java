package com.gt.magicbox.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The batches of a product in stock: batch number, amount held, expiry date and shelf life.
 */
public class CommodityBatchInfoBean implements Serializable {
    public List<ContentBean> content;

    public static class ContentBean implements Serializable {
        public String batchNo;
        public double amount;
        /** Expiry date, yyyy-MM-dd. */
        public String expDate;
        /** Shelf life in days. */
        public long expiration;
    }
}
