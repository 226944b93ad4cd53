package com.gt.magicbox.app.msg;

/**
 * RxBus event: the user's profile or plan changed, screens showing it read it again.
 */
public class UpdateUserInfoMsg {
}
