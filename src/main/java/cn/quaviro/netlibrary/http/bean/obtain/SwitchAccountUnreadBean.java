package cn.quaviro.netlibrary.http.bean.obtain;

/**
 * The unread total of one IM account the user can switch to.
 */
public class SwitchAccountUnreadBean {
    private String account;
    private int total;

    public String getAccount() {
        return account;
    }

    public int getTotal() {
        return total;
    }
}
