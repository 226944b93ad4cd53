/*
 * Holds one login session as a single object: the token, the ids tying account and device
 * together, and the nested profile. The object and BusDataBean are both Serializable, so the whole
 * session can be written out as one value and read back later. Every field has a plain setter, so
 * any part, such as the token, can be replaced in place. A copy written out earlier is a snapshot
 * and does not follow such changes until it is written again.
 */
package com.gt.magicbox.bean;

import java.io.Serializable;

/**
 * What a login answers (loginV2, codeLoginV2, authLogin) and Hawk "LoginDataV2" keeps: the session
 * token, the account (userId) and its main account (mainBusId), the device binding and the
 * account's profile in busData.
 */
public class LoginDataV2 implements Serializable {
    private String loginToken;
    private long userId;
    private long mainBusId;
    /**
     * The ids are primitive longs, so an id missing from the reply reads as 0 and cannot be told
     * apart from a real 0.
     */
    private long eqId;
    private long bindId;
    /**
     * Serialising this object also serialises target, so that type must be Serializable as well,
     * or writing fails with NotSerializableException.
     */
    private com.gt.baselib.bean.FutureTarget target;
    /**
     * A double, so the amount carries binary rounding and should be rounded before it is shown.
     */
    private double totalAssets;
    /**
     * Null until set, so callers check it before reading the profile.
     */
    private BusDataBean busData;

    public String getLoginToken() {
        return loginToken;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getMainBusId() {
        return mainBusId;
    }

    public void setMainBusId(long mainBusId) {
        this.mainBusId = mainBusId;
    }

    public long getEqId() {
        return eqId;
    }

    public void setEqId(long eqId) {
        this.eqId = eqId;
    }

    public long getBindId() {
        return bindId;
    }

    public void setBindId(long bindId) {
        this.bindId = bindId;
    }

    public com.gt.baselib.bean.FutureTarget getTarget() {
        return target;
    }

    public void setTarget(com.gt.baselib.bean.FutureTarget target) {
        this.target = target;
    }

    public double getTotalAssets() {
        return totalAssets;
    }

    public void setTotalAssets(double totalAssets) {
        this.totalAssets = totalAssets;
    }

    public BusDataBean getBusData() {
        return busData;
    }

    public void setBusData(BusDataBean busData) {
        this.busData = busData;
    }

    /**
     * The logged-in account's profile.
     */
    public static class BusDataBean implements Serializable {
        /**
         * The profile strings are null when absent, while level and imId are primitives and read
         * as 0 instead.
         */
        private String name;
        private int level;
        private long imId;
        private String headUrl;
        private String realName;
        private String phone;
        private String email;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public long getImId() {
            return imId;
        }

        public void setImId(long imId) {
            this.imId = imId;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public void setHeadUrl(String headUrl) {
            this.headUrl = headUrl;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }
    }
}
