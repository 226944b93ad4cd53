/*
 * Describes how one card looks: three int colours for a gradient background, two int text colours,
 * the title and tip texts, and two home theme values that, unlike the other colours, are kept as
 * strings. Every field has a plain getter and setter and no checks, so a card shows exactly what
 * was last set.
 */
package com.gt.magicbox.bean;

import java.io.Serializable;

/**
 * One hot-app card of the workbench: its gradient colours, text colours and texts.
 */
public class DistributeAdapterBean implements Serializable {
    /**
     * The first of the three gradient colours, used with bgColorCenter and bgColorEnd.
     */
    private int bgColor;
    private int bgColorCenter;
    private int bgColorEnd;
    /**
     * Text colours are ints like the background colours, apart from the two home theme values
     * below.
     */
    private int titleColor;
    private int tipTextColor;
    private String titleText;
    private String tipText;
    /**
     * Kept as strings, unlike the int colours above; nothing in the bean parses them, so they stay
     * in whatever form the setter was given.
     */
    private String homeThemeColor;
    private String homeThemeGradient;

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public int getBgColorCenter() {
        return bgColorCenter;
    }

    public void setBgColorCenter(int bgColorCenter) {
        this.bgColorCenter = bgColorCenter;
    }

    public int getBgColorEnd() {
        return bgColorEnd;
    }

    public void setBgColorEnd(int bgColorEnd) {
        this.bgColorEnd = bgColorEnd;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public int getTipTextColor() {
        return tipTextColor;
    }

    public void setTipTextColor(int tipTextColor) {
        this.tipTextColor = tipTextColor;
    }

    public String getTitleText() {
        return titleText;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public String getTipText() {
        return tipText;
    }

    public void setTipText(String tipText) {
        this.tipText = tipText;
    }

    public String getHomeThemeColor() {
        return homeThemeColor;
    }

    public void setHomeThemeColor(String homeThemeColor) {
        this.homeThemeColor = homeThemeColor;
    }

    public String getHomeThemeGradient() {
        return homeThemeGradient;
    }

    public void setHomeThemeGradient(String homeThemeGradient) {
        this.homeThemeGradient = homeThemeGradient;
    }
}
