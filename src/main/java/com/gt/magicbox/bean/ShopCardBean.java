package com.gt.magicbox.bean;

/**
 * The shop's card (getShopCard): its name, address, telephone and the address of its page.
 */
public class ShopCardBean {
    private String businessName;
    private String address;
    private String telephone;
    private String shopUrl;

    public String getBusinessName() {
        return businessName;
    }

    public String getAddress() {
        return address;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getShopUrl() {
        return shopUrl;
    }
}
