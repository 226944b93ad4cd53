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
}
