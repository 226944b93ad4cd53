package com.gt.magicbox.bean;

/**
 * RxBus event: the stored remark tags changed, the remark list reloads them.
 */
public class RxbusUpdateRemakDialogBean {
}
