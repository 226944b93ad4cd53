package com.gt.magicbox.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The menus of one ERP module for the menu editor (getErpMenuList): those shown on the workbench
 * and those the shop has taken off it.
 */
public class ErpMenuEditBean implements Serializable {
    private List<WorkbenchIndexBean.ErpDataBean.MenusListBean> addedMenus;
    private List<WorkbenchIndexBean.ErpDataBean.MenusListBean> unAddedMenus;

    public List<WorkbenchIndexBean.ErpDataBean.MenusListBean> getAddedMenus() {
        return addedMenus;
    }

    public void setAddedMenus(List<WorkbenchIndexBean.ErpDataBean.MenusListBean> addedMenus) {
        this.addedMenus = addedMenus;
    }

    public List<WorkbenchIndexBean.ErpDataBean.MenusListBean> getUnAddedMenus() {
        return unAddedMenus;
    }

    public void setUnAddedMenus(List<WorkbenchIndexBean.ErpDataBean.MenusListBean> unAddedMenus) {
        this.unAddedMenus = unAddedMenus;
    }
}
