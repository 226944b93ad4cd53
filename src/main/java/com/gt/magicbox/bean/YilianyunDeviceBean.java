package com.gt.magicbox.bean;

import java.io.Serializable;

/**
 * A Yilianyun cloud printer bound to the business: its machine code (the printer's id at
 * Yilianyun) and the name it was given.
 */
public class YilianyunDeviceBean implements Serializable {
    private String machineCode;
    private String name;

    public String getMachineCode() {
        return machineCode;
    }

    public String getName() {
        return name;
    }
}
