package com.ywanhzy.demo.entity;

/**
 * Stand-in for the menu-edit demo's entities (com.ywanhzy.demo, a demo project, not served): the
 * screen position of a menu icon.
 */
public class CoordinateBean {
    private final int x;
    private final int y;

    public CoordinateBean(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
