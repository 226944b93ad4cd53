package com.gt.magicbox.bean;

/**
 * RxBus event: WeChat answered an authorisation asked for binding ("bind") with its code.
 */
public class RxBusWeChatAuthorizeBind {
    private final String code;

    public RxBusWeChatAuthorizeBind(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
