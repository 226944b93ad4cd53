package com.gt.magicbox.scan.pop.impl;

/**
 * Events of the stock scan's cart popup.
 */
public interface OnIMSPopEventListener {
    /** An item was taken out of the cart. */
    void onDelete();

    /** The user ended scanning from the cart. */
    void stopScan();
}
