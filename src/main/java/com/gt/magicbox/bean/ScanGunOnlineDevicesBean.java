package com.gt.magicbox.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the business's online devices (eqList): each with its code and name.
 */
public class ScanGunOnlineDevicesBean implements Serializable {
    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        return records;
    }

    public static class RecordsBean implements Serializable {
        private String code;
        private String eq_name;

        public String getCode() {
            return code;
        }

        public String getEq_name() {
            return eq_name;
        }
    }
}
