package cn.quaviro.dfchatlib.model.msg;

/**
 * A customer (fan) waited too long: whether the reception ended (1), who, and the tip to show.
 */
public class KFFansOverTime {
    private int endReception;
    private String customerAccount;
    private String tips;

    public int getEndReception() {
        return endReception;
    }

    public void setEndReception(int endReception) {
        this.endReception = endReception;
    }

    public String getCustomerAccount() {
        return customerAccount;
    }

    public void setCustomerAccount(String customerAccount) {
        this.customerAccount = customerAccount;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
