package com.gt.magicbox.bean;

import java.io.Serializable;

/**
 * A member card to be claimed once paid (receiveMemberCard): card type ctId and grade gtId for the
 * phone, the staff credited (operateBusId, busName), the WeChat member when known, and whether a
 * web page asked for it.
 */
public class ReceiveMemberCardBean implements Serializable {
    private long ctId;
    private long gtId;
    private String phone;
    private long operateBusId;
    private String busName;
    private long wxMemberId;
    private boolean fromH5;

    public ReceiveMemberCardBean(long ctId, long gtId, String phone, long operateBusId, String busName) {
        this.ctId = ctId;
        this.gtId = gtId;
        this.phone = phone;
        this.operateBusId = operateBusId;
        this.busName = busName;
    }

    public long getCtId() {
        return ctId;
    }

    public long getGtId() {
        return gtId;
    }

    public String getPhone() {
        return phone;
    }

    public long getOperateBusId() {
        return operateBusId;
    }

    public String getBusName() {
        return busName;
    }

    public long getWxMemberId() {
        return wxMemberId;
    }

    public boolean isFromH5() {
        return fromH5;
    }
}
