/*
 * Describes one plan by level, name, price and text through plain getters and setters. It is
 * Serializable, so a whole instance can be stored and read back.
 */
package com.gt.magicbox.bean;

import java.io.Serializable;

/**
 * A plan (套餐) of the business; the first of the list is cached in Hawk "MealDetailBean".
 */
public class MealDetailBean implements Serializable {
    /**
     * Primitive, so an unset level reads as 0.
     */
    private int level;
    private String levelName;
    /**
     * A double that reads 0.0 when unset, so a free plan and a missing price look the same.
     */
    private double price;
    private String describe;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }
}
