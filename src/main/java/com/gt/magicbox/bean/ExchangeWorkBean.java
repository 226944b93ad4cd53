package com.gt.magicbox.bean;

/**
 * The shift opened by a handover (exchangeWork): its id, who took it over, and when.
 */
public class ExchangeWorkBean {
    private long shiftId;
    private String staffName;
    private String startTime;

    public long getShiftId() {
        return shiftId;
    }

    public String getStaffName() {
        return staffName;
    }

    public String getStartTime() {
        return startTime;
    }
}
