package cn.quaviro.netlibrary.http.bean.obtain;

/**
 * The IM login: whether the account serves customers (keFu) and whether it is receiving.
 */
public class ImLoginObtain {
    private String account;
    private boolean keFu;
    private boolean reception;

    public String getAccount() {
        return account;
    }

    public boolean isKeFu() {
        return keFu;
    }

    public boolean isReception() {
        return reception;
    }
}
