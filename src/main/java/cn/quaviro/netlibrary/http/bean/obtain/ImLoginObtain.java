package cn.quaviro.netlibrary.http.bean.obtain;

/**
 * The IM login: whether the account serves customers (keFu) and whether it is receiving; the
 * account's industry and the addresses of the chat's moments (h5RepoUrl) and work-order
 * (h5WorkUrl) pages.
 */
public class ImLoginObtain {
    private String account;
    private boolean keFu;
    private boolean reception;
    private long industryId;
    private String h5RepoUrl;
    private String h5WorkUrl;

    public String getAccount() {
        return account;
    }

    public boolean isKeFu() {
        return keFu;
    }

    public boolean isReception() {
        return reception;
    }

    public long getIndustryId() {
        return industryId;
    }

    public String getH5RepoUrl() {
        return h5RepoUrl;
    }

    public String getH5WorkUrl() {
        return h5WorkUrl;
    }
}
