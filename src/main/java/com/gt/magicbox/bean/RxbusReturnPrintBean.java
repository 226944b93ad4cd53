package com.gt.magicbox.bean;

/**
 * RxBus event: a cloud printer was chosen (and stored under Hawk "printerBean").
 */
public class RxbusReturnPrintBean {
}
