package cn.quaviro.netlibrary.http.bean.contact;

/**
 * A customer in the IM server's contact list: a fan who wrote to the shop through an industry.
 */
public class CustomersBean {
    private String account;
    private String nickName;
    private String remarkName;
    private String headUrl;
    private int defaultHeader;
    private String industry;
    private long shopId;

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

    public String getIndustry() {
        return industry;
    }

    public long getShopId() {
        return shopId;
    }
}
