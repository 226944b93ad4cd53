package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.enums.PopupAnimation;

/**
 * Stand-in for XPopup (com.lxj.xpopup, not served): the options a builder gives a popup.
 */
public class PopupInfo {
    public View atView;
    public boolean hasShadowBg = true;
    /** The shade's colour (#AARRGGBB). */
    public String shadowBgColor = "#80000000";
    public boolean hasStatusBarShadow = false;
    public boolean isDismissOnTouchOutside = true;
    public int offsetY;
    /** Largest height of the popup's content in pixels; 0 for no limit. */
    public int maxHeight;
    public PopupAnimation popupAnimation;
}
