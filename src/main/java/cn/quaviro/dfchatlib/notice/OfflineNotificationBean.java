package cn.quaviro.dfchatlib.notice;

/**
 * The account was logged in elsewhere: loginType 0 or 1 ends this login.
 */
public class OfflineNotificationBean {
    private Integer loginType;

    public Integer getLoginType() {
        return loginType;
    }

    public void setLoginType(Integer loginType) {
        this.loginType = loginType;
    }
}
