package com.gt.magicbox.bean;

/**
 * RxBus event: the member look-up starts over, its typed number is cleared.
 */
public class UpdateRecognitionBean {
}
