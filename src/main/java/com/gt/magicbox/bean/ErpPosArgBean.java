package com.gt.magicbox.bean;

import java.io.Serializable;

/**
 * A POS payment asked for by an ERP page: the total to collect.
 */
public class ErpPosArgBean implements Serializable {
    private double totalFee;

    public double getTotalFee() {
        return totalFee;
    }
}
