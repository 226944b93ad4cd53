package com.gt.magicbox.bean;

/**
 * One key/value row of a detail list (e.g. 订单号 / the number). Rows are found again by identity
 * (lists.indexOf), so equals is not overridden.
 */
public class KeyValueStringBean {
    private String key;
    private String value;

    public KeyValueStringBean(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
