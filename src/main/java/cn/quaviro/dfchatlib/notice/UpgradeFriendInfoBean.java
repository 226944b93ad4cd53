package cn.quaviro.dfchatlib.notice;

/**
 * A contact's data changed (type 2: a customer's reception ended).
 */
public class UpgradeFriendInfoBean {
    private final int type;
    private final String account;

    public UpgradeFriendInfoBean(int type, String account) {
        this.type = type;
        this.account = account;
    }

    public int getType() {
        return type;
    }

    public String getAccount() {
        return account;
    }
}
