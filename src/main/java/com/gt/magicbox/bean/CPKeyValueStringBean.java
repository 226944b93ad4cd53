/*
 * One row of a coupon record's key/value list. The key and value texts and their two colours are
 * fixed in the constructor and have no setters, while the fission list and the record it came from
 * are optional links filled in afterwards by the setters. Both links stay null on any row where
 * those setters are not called.
 */
package com.gt.magicbox.bean;

import java.util.List;

/**
 * One key/value row of a coupon record, with its colours; the fission row also carries its record.
 */
public class CPKeyValueStringBean {
    private String key;
    private String value;
    /**
     * Stored as plain ints exactly as passed to the constructor; nothing here converts them.
     */
    private int keyColor;
    private int valueColor;
    /**
     * Uses CouponRecordDataBean's FissionResultBean type and stays null unless
     * setDuofenCardFissionResultVOList is called.
     */
    private List<CouponRecordDataBean.FissionResultBean> duofenCardFissionResultVOList;
    /**
     * The record this row was built from, null unless setDuofenCardRecodDetailOutVOListBean is
     * called.
     */
    private CouponRecordDataBean.DuofenCardRecodDetailOutVOListBean duofenCardRecodDetailOutVOListBean;

    public CPKeyValueStringBean(String key, String value, int keyColor, int valueColor) {
        this.key = key;
        this.value = value;
        this.keyColor = keyColor;
        this.valueColor = valueColor;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public int getKeyColor() {
        return keyColor;
    }

    public int getValueColor() {
        return valueColor;
    }

    public List<CouponRecordDataBean.FissionResultBean> getDuofenCardFissionResultVOList() {
        return duofenCardFissionResultVOList;
    }

    public void setDuofenCardFissionResultVOList(List<CouponRecordDataBean.FissionResultBean> list) {
        this.duofenCardFissionResultVOList = list;
    }

    public CouponRecordDataBean.DuofenCardRecodDetailOutVOListBean getDuofenCardRecodDetailOutVOListBean() {
        return duofenCardRecodDetailOutVOListBean;
    }

    public void setDuofenCardRecodDetailOutVOListBean(CouponRecordDataBean.DuofenCardRecodDetailOutVOListBean bean) {
        this.duofenCardRecodDetailOutVOListBean = bean;
    }
}
