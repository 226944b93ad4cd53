/*
 * Read-only holder: it has no setters or constructor that set fields, so the values come only from
 * parsing the server's answer.
 */
package cn.quaviro.netlibrary.http.bean.contact;

/**
 * A friend in the IM server's contact list.
 */
public class FriendsBean {
    private String account;
    private String nickName;
    private String remarkName;
    private String headUrl;
    private int defaultHeader;

    public String getAccount() {
        return account;
    }

    public String getNickName() {
        return nickName;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public int getDefaultHeader() {
        return defaultHeader;
    }
}
