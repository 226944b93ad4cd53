package com.gt.magicbox.bean;

/**
 * RxBus event: the push service's answer to setting the alias or tags (0 success; 6002 timeout
 * and 6014 server busy are retried).
 */
public class PushResultBean {
    public int errorCode;

    public PushResultBean(int errorCode) {
        this.errorCode = errorCode;
    }
}
