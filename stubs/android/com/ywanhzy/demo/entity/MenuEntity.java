package com.ywanhzy.demo.entity;

import java.io.Serializable;

/**
 * Stand-in for the menu-edit demo's entities (com.ywanhzy.demo, a demo project, not served): one
 * menu of the editor, its title and icon address.
 */
public class MenuEntity implements Serializable {
    private String title;
    private String ico;

    public MenuEntity(String title, String ico) {
        this.title = title;
        this.ico = ico;
    }

    public String getTitle() {
        return title;
    }

    public String getIco() {
        return ico;
    }
}
