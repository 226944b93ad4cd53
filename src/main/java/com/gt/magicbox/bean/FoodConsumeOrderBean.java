/*
 * Read-only view of an order to print, with getters only and no constructor. It can be filled only
 * by something that writes private fields, such as a JSON parser, and its dishes sit in nested
 * Food entries.
 */
package com.gt.magicbox.bean;

import java.util.List;

/**
 * A meal pre-order a page asks the POS to print: shop, order number, table, time, dishes, total.
 */
public class FoodConsumeOrderBean {
    private String shopName;
    private String orderNo;
    private String tableName;
    private String createTime;
    private String remark;
    /**
     * Stored as received and never recomputed from the dishes, so it need not equal a sum over
     * foods.
     */
    private double totalMoney;
    private List<Food> foods;

    public String getShopName() {
        return shopName;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getTableName() {
        return tableName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getRemark() {
        return remark;
    }

    public double getTotalMoney() {
        return totalMoney;
    }

    public List<Food> getFoods() {
        return foods;
    }

    /**
     * One dish of the order. Like its outer class it has only getters, so it is filled by the same
     * parser.
     */
    public static class Food {
        private String name;
        private int num;
        private double price;

        public String getName() {
            return name;
        }

        public int getNum() {
            return num;
        }

        public double getPrice() {
            return price;
        }
    }
}
