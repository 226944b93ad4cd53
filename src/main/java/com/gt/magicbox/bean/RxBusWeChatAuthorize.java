package com.gt.magicbox.bean;

/**
 * RxBus event of the WeChat login: the openId may now log in. type 1: a phone was just bound to the
 * openId; type 2: the user chose which of the openId's accounts to log in with (account).
 */
public class RxBusWeChatAuthorize {
    public static final int TYPE_BOUND = 1;
    public static final int TYPE_ACCOUNT_CHOSEN = 2;

    private final int type;
    private final String openId;
    private final String account;

    public RxBusWeChatAuthorize(int type, String openId) {
        this(type, openId, "");
    }

    public RxBusWeChatAuthorize(int type, String openId, String account) {
        this.type = type;
        this.openId = openId;
        this.account = account;
    }

    public int getType() {
        return type;
    }

    public String getOpenId() {
        return openId;
    }

    public String getAccount() {
        return account;
    }
}
