package com.gt.magicbox.bean;

/**
 * A position handed to a web page (locationCallback), serialised with fastjson.
 */
public class GpsBean {
    private Double latitude;
    private Double longitude;

    public GpsBean(Double latitude, Double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }
}
