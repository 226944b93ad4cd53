package com.gt.magicbox.bean;

/**
 * A member's fans currency.
 */
public class FancoinBean {
}
