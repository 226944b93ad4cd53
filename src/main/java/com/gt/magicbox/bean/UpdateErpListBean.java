package com.gt.magicbox.bean;

/**
 * RxBus event: the workbench modules or the shop changed, the workbench reloads them.
 */
public class UpdateErpListBean {
}
