package com.gt.magicbox.bean;

/**
 * A saved cashier payment's answer.
 */
public class CashOrderBean {
}
