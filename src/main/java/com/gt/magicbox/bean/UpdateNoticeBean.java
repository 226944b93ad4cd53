package com.gt.magicbox.bean;

/**
 * RxBus event: a system notice arrived by push (industry 999); the notice shown should be reloaded.
 */
public class UpdateNoticeBean {
}
