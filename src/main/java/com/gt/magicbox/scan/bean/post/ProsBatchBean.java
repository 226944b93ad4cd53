package com.gt.magicbox.scan.bean.post;

import java.util.List;

/**
 * Body of minKuNewsAddBatch: the stock count and the products to add with their amounts.
 */
public class ProsBatchBean {
    private long stockCountId;
    private List<ProsListBean> prosList;

    public void setStockCountId(long stockCountId) {
        this.stockCountId = stockCountId;
    }

    public void setProsList(List<ProsListBean> prosList) {
        this.prosList = prosList;
    }

    public static class ProsListBean {
        private int amount;
        private long proId;

        public ProsListBean(int amount, long proId) {
            this.amount = amount;
            this.proId = proId;
        }
    }
}
