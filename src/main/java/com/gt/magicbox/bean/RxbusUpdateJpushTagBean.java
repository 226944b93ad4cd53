package com.gt.magicbox.bean;

/**
 * RxBus event: the push tags (shop, ERPs) changed and should be set again.
 */
public class RxbusUpdateJpushTagBean {
}
