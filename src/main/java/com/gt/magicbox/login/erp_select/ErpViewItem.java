package com.gt.magicbox.login.erp_select;

import java.io.Serializable;

/**
 * One row of a module or settings list: its name, a description, and a logo given either as an
 * address (logoRes) or as a local drawable id (logoLocalRes, 0 for none).
 */
public class ErpViewItem implements Serializable {
    private String name;
    private String desc;
    private String logoRes;
    private int logoLocalRes;

    public ErpViewItem(String name, String desc, int logoLocalRes) {
        this.name = name;
        this.desc = desc;
        this.logoLocalRes = logoLocalRes;
    }

    public ErpViewItem(String name, String desc, String logoRes) {
        this.name = name;
        this.desc = desc;
        this.logoRes = logoRes;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getLogoRes() {
        return logoRes;
    }

    public int getLogoLocalRes() {
        return logoLocalRes;
    }
}
