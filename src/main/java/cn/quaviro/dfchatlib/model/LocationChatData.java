/*
 * Immutable place record: the constructor sets all four fields and only getters follow, so a
 * different place needs a new object, and being Serializable it can travel as an Intent or Bundle
 * extra.
 */
package cn.quaviro.dfchatlib.model;

import java.io.Serializable;

/**
 * A place picked on the map screen: its position (GCJ-02), city and address.
 */
public class LocationChatData implements Serializable {
    private double latitude;
    private double longitude;
    private String city;
    private String address;

    /**
     * Latitude comes before longitude; swapping the two arguments compiles silently.
     */
    public LocationChatData(double latitude, double longitude, String city, String address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }

    public String getAddress() {
        return address;
    }
}
