/*
 * Holds the record list. Each record describes one send, receive or redemption of a coupon or
 * package and may carry its fission results. FissionResultBean is also the element type of
 * CPKeyValueStringBean's fission list, which carries a record's results into a displayed row.
 */
package com.gt.magicbox.bean;

import java.util.List;

/**
 * Coupon send/redeem records of a business, as answered by couponRecordList.
 */
public class CouponRecordDataBean {
    /**
     * Null when the field is unset, as there is no setter.
     */
    private List<DuofenCardRecodDetailOutVOListBean> duofenCardRecodDetailOutVOList;

    public List<DuofenCardRecodDetailOutVOListBean> getDuofenCardRecodDetailOutVOList() {
        return duofenCardRecodDetailOutVOList;
    }

    /** One record: a coupon (pgId 0) or a package sent to, received by or redeemed for someone. */
    public static class DuofenCardRecodDetailOutVOListBean {
        private String title;
        private long operateDate;
        /**
         * The field's name is getDate, which is why its getter reads getGetDate.
         */
        private long getDate;
        /**
         * 0 means the record is for a single coupon; any other value names the package.
         */
        private long pgId;
        private int useScene;
        private int cardType;
        private String sendBusName;
        private int sendType;
        private String operateName;
        private String receiptor;
        private String remark;
        private long memberId;
        private long receiveId;
        private int recodNum;
        /**
         * Null when the record has no fission results.
         */
        private List<FissionResultBean> duofenCardFissionResultVOList;

        public String getTitle() {
            return title;
        }

        public long getOperateDate() {
            return operateDate;
        }

        public long getGetDate() {
            return getDate;
        }

        public long getPgId() {
            return pgId;
        }

        public int getUseScene() {
            return useScene;
        }

        public int getCardType() {
            return cardType;
        }

        public String getSendBusName() {
            return sendBusName;
        }

        public int getSendType() {
            return sendType;
        }

        public String getOperateName() {
            return operateName;
        }

        public String getReceiptor() {
            return receiptor;
        }

        public String getRemark() {
            return remark;
        }

        public long getMemberId() {
            return memberId;
        }

        public long getReceiveId() {
            return receiveId;
        }

        public int getRecodNum() {
            return recodNum;
        }

        public List<FissionResultBean> getDuofenCardFissionResultVOList() {
            return duofenCardFissionResultVOList;
        }
    }

    /** How many people a received coupon brought in (fission). */
    public static class FissionResultBean {
        /**
         * How many people the received coupon brought in.
         */
        private int count;

        public int getCount() {
            return count;
        }
    }
}
