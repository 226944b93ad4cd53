package com.gt.magicbox.bean;

/**
 * RxBus event: a member's data changed, screens showing it reload it.
 */
public class UpdateMemberInfoBean {
}
