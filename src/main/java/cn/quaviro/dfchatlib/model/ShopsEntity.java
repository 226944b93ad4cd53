package cn.quaviro.dfchatlib.model;

/**
 * A shop of the account, as the login answer lists it.
 */
public class ShopsEntity {
    private long id;
    private String businessName;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }
}
