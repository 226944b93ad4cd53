/*
 * Holds a package's detail behind getters only: its id and name, the receive URL, the CRM sync
 * flag, the sale flag with its price, and the coupons inside it. Each contained coupon repeats
 * CouponItemBean's coupon fields and adds num, how many of that coupon the package holds. Unset
 * fields keep their Java defaults, 0 or null.
 */
package com.gt.magicbox.bean;

import java.util.List;

/**
 * A coupon package (cardPgDetail): where customers receive it, CRM sync, sale price and the
 * coupons it holds.
 */
public class CouponPackageDetailBean {
    private long pgId;
    private String pgName;
    private String receiveCouponUrl;
    private int synERP;
    private int isBuy;
    private double sellMoney;
    /**
     * Each entry is one coupon, so a package holding three of one coupon and one of another has
     * two entries, with num 3 and num 1.
     */
    private List<DuofenCardContainVOListBean> duofenCardContainVOList;

    public long getPgId() {
        return pgId;
    }

    public String getPgName() {
        return pgName;
    }

    public String getReceiveCouponUrl() {
        return receiveCouponUrl;
    }

    public int getSynERP() {
        return synERP;
    }

    public int getIsBuy() {
        return isBuy;
    }

    public double getSellMoney() {
        return sellMoney;
    }

    public List<DuofenCardContainVOListBean> getDuofenCardContainVOList() {
        return duofenCardContainVOList;
    }

    /** One coupon of the package and how many of it the package holds. */
    public static class DuofenCardContainVOListBean {
        /**
         * The contained coupon's own id, not the package's pgId.
         */
        private long cardId;
        private int cardType;
        private String title;
        /**
         * The number of this coupon in one package.
         */
        private int num;
        private int useScene;
        private double discount;
        private double reduceCost;
        private double cashLeastCost;

        public long getCardId() {
            return cardId;
        }

        public int getCardType() {
            return cardType;
        }

        public String getTitle() {
            return title;
        }

        public int getNum() {
            return num;
        }

        public int getUseScene() {
            return useScene;
        }

        public double getDiscount() {
            return discount;
        }

        public double getReduceCost() {
            return reduceCost;
        }

        public double getCashLeastCost() {
            return cashLeastCost;
        }
    }
}
