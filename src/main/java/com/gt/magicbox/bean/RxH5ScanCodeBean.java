package com.gt.magicbox.bean;

/**
 * RxBus event from a scan screen to the page that asked for the scan: the code read (empty when
 * the scan was cancelled).
 */
public class RxH5ScanCodeBean {
    private String code;
    private int type;

    public RxH5ScanCodeBean(String code, int type) {
        this.code = code;
        this.type = type;
    }

    /**
     * A scan screen's result for the page by kind (6: number of items a stock count scanned,
     * 7: the transfer's items as JSON).
     */
    public RxH5ScanCodeBean(int type, String data) {
        this.code = data;
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    public int getType() {
        return type;
    }
}
