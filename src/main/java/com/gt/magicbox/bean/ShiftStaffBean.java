package com.gt.magicbox.bean;

import java.io.Serializable;

/**
 * A staff member of the shop who can take over the shift.
 */
public class ShiftStaffBean implements Serializable {
    private long staffId;
    private String name;

    public long getStaffId() {
        return staffId;
    }

    public String getName() {
        return name;
    }
}
