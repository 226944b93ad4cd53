package com.gt.lookstore.bean;

/**
 * One look-store camera of the shop (lookStoreCameras): its name and whether it is online.
 */
public class CameraBean {
    private String name;
    private boolean online;

    public String getName() {
        return name;
    }

    public boolean isOnline() {
        return online;
    }
}
