/*
 * Wraps one lookup reply, with the status code and message on top and the member in data. Callers
 * read code first and only then data, which may be null in the reply. Only code and data have
 * getters; msg is held but not exposed.
 */
package com.gt.magicbox.bean;

import java.io.Serializable;

/**
 * A member looked up by card number (queryNFCMemberInfoCardNo): inner code (5005 = the card is
 * bound to no member) and the member's card data.
 */
public class NewMemberInfoBean implements Serializable {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private long memberId;
        private String cardNo;
        private String headimgurl;
        private String ctName;
        private String nickName;
        private String gradeName;
        /**
         * discount, fans_currency, integral and money are doubles. MemberNfcBean.setIntegral later
         * casts the points to long, dropping any fraction.
         */
        private double discount;
        private double fans_currency;
        /**
         * flow, frequency and isbandingNFC are primitive ints, so each reads 0 when absent.
         */
        private int flow;
        private double integral;
        private int frequency;
        private double money;
        /**
         * An int flag, with its name kept as it arrives in the reply.
         */
        private int isbandingNFC;
        /** The id of the member's physical (NFC) card, while one is bound. */
        private String nfcCardNo;

        public long getMemberId() {
            return memberId;
        }

        public String getCardNo() {
            return cardNo;
        }

        public String getHeadimgurl() {
            return headimgurl;
        }

        public String getCtName() {
            // Turns null into "", so callers can show the card type name directly. The other
            // getters return null as received.
            return ctName == null ? "" : ctName;
        }

        public String getNickName() {
            return nickName;
        }

        public String getGradeName() {
            return gradeName;
        }

        public double getDiscount() {
            return discount;
        }

        public double getFans_currency() {
            return fans_currency;
        }

        public int getFlow() {
            return flow;
        }

        public double getIntegral() {
            return integral;
        }

        public int getFrequency() {
            return frequency;
        }

        public double getMoney() {
            return money;
        }

        public int getIsbandingNFC() {
            return isbandingNFC;
        }

        public String getNfcCardNo() {
            return nfcCardNo;
        }
    }
}
