/*
 * Holds the shop the user works in: ShopInfoBean pairs a display name with a ShopsEntity. The
 * one-argument constructor copies the shop's business name into shopName, so both start equal.
 * After that they are independent: setShops leaves shopName as it was, and setShopName does not
 * touch the shop. Both classes are Serializable, so the pair can be stored and read back as one
 * object.
 */
package com.gt.magicbox.bean;

import java.io.Serializable;

/**
 * The shop the user works in (Hawk "ShopInfoBean"): its name and the shop itself. ShopsEntity is
 * one shop of the account's shop list (queryShop).
 */
public class ShopInfoBean implements Serializable {
    private String shopName;
    private ShopsEntity shops;

    /**
     * Leaves both fields null; the shop and its name must then be set one by one.
     */
    public ShopInfoBean() {
    }

    /**
     * Reads the shop's name at once, so a null shop throws a NullPointerException here.
     */
    public ShopInfoBean(ShopsEntity shops) {
        this.shops = shops;
        this.shopName = shops.getBusinessName();
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public ShopsEntity getShops() {
        return shops;
    }

    public void setShops(ShopsEntity shops) {
        this.shops = shops;
    }

    /**
     * One shop: id, the business (main account) it belongs to, name, address and telephone.
     */
    public static class ShopsEntity implements Serializable {
        private long id;
        private long busId;
        private String businessName;
        private String address;
        private String telephone;
        private int status;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public long getBusId() {
            return busId;
        }

        public void setBusId(long busId) {
            this.busId = busId;
        }

        public String getBusinessName() {
            return businessName;
        }

        public void setBusinessName(String businessName) {
            this.businessName = businessName;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
