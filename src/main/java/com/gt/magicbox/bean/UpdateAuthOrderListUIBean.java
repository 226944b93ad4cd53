package com.gt.magicbox.bean;

/**
 * RxBus event: a pre-authorisation order changed on the server, so its list reloads.
 */
public class UpdateAuthOrderListUIBean {
}
