package com.lxj.xpopup.enums;

/**
 * Stand-in for XPopup (com.lxj.xpopup, not served): the show animations the app picks.
 */
public enum PopupAnimation {
    TranslateAlphaFromTop,
    NoAnimation
}
