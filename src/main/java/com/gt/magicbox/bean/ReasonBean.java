package com.gt.magicbox.bean;

import java.io.Serializable;

/**
 * One choice of a list of reasons (feedback types, environments, remarks).
 */
public class ReasonBean implements Serializable {
    public String reason;

    public ReasonBean(String reason) {
        this.reason = reason;
    }
}
