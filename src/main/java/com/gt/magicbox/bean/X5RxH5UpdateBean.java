package com.gt.magicbox.bean;

/**
 * RxBus event from a page's JS bridge (X5H5JsBridge) to the screen hosting the page: what the
 * page asked for (type) and its argument.
 */
public class X5RxH5UpdateBean {
    private Object arg;
    private int type;

    public X5RxH5UpdateBean(int type) {
        this.type = type;
    }

    public X5RxH5UpdateBean(Object arg, int type) {
        this.arg = arg;
        this.type = type;
    }

    public Object getArg() {
        return arg;
    }

    public int getType() {
        return type;
    }
}
