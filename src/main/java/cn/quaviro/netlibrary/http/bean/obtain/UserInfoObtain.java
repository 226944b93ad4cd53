package cn.quaviro.netlibrary.http.bean.obtain;

import java.util.List;

/**
 * An IM user as the IM server shows it: account, name, avatar, phone and the names of its shops.
 */
public class UserInfoObtain {
    private String account;
    private String nickName;
    private String headUrl;
    private String phone;
    private List<String> shops;

    public String getAccount() {
        return account;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getPhone() {
        return phone;
    }

    public List<String> getShops() {
        return shops;
    }
}
