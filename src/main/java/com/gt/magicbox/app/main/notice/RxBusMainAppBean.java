package com.gt.magicbox.app.main.notice;

/**
 * RxBus event from a page to the main screen: show or hide its title bar (which 0) or its bottom
 * tabs (which 1).
 */
public class RxBusMainAppBean {
    private int which;
    private boolean show;

    public RxBusMainAppBean(int which, boolean show) {
        this.which = which;
        this.show = show;
    }

    public int getWhich() {
        return which;
    }

    public boolean isShow() {
        return show;
    }
}
