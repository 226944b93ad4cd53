package com.gt.magicbox.bean;

/**
 * RxBus event: whether the main screen shows its bottom tabs (the CRM page hides them off its
 * home routes).
 */
public class RxBusShowTabBean {
    private boolean show;
    private boolean updateTabs;

    public RxBusShowTabBean(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }

    /**
     * updateTabs: the bottom-tab settings changed (AppBottomNavigationSettingsActivity); the main
     * screen builds its tabs anew from them and show is not looked at.
     */
    public RxBusShowTabBean(boolean show, boolean updateTabs) {
        this.show = show;
        this.updateTabs = updateTabs;
    }

    public boolean isUpdateTabs() {
        return updateTabs;
    }
}
