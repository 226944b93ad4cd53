package com.gt.magicbox.bean;

import java.io.Serializable;

/**
 * Texts a page gives the switchable scanner: tip above the frame, hint in the input, button text.
 */
public class H5SwitchScanArgsBean implements Serializable {
    private String tipText;
    private String hintText;
    private String buttonText;

    public H5SwitchScanArgsBean(String tipText, String hintText, String buttonText) {
        this.tipText = tipText;
        this.hintText = hintText;
        this.buttonText = buttonText;
    }

    public String getTipText() {
        return tipText;
    }

    public String getHintText() {
        return hintText;
    }

    public String getButtonText() {
        return buttonText;
    }

    /** The page's title for the scan screen; none from the three-text constructor. */
    private String toolbarTitle;
    /** Whether the member has a secondary card, so the scan asks which card it is for. */
    private boolean hasSecondaryCard;

    /** The tip shown over the camera (tipText). */
    public String getTip() {
        return tipText;
    }

    public String getToolbarTitle() {
        return toolbarTitle;
    }

    public boolean isHasSecondaryCard() {
        return hasSecondaryCard;
    }
}
