package cn.quaviro.dfchatlib.model;

/**
 * What a conversation row shows of its contact or group: name, head, and for a customer the
 * industry and shop the chat goes through.
 */
public class ChatDisplayInfo {
    private String account;
    private String name;
    private String head;
    private String industry;
    private long shopId;

    public void setAccount(String account) {
        this.account = account;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public long getShopId() {
        return shopId;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }
}
