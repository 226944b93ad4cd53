package com.amap.api.location;

import android.location.Location;

/**
 * Stand-in for the AMap location SDK (see {@link AMapLocationClient}): a position in GCJ-02 with
 * its address, or an error (errorCode 12: no location permission).
 */
public class AMapLocation extends Location {
    int errorCode;
    String city = "";
    String address = "";

    AMapLocation(Location fix) {
        super(fix);
    }

    AMapLocation(String provider) {
        super(provider);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getCity() {
        return city;
    }

    public String getAddress() {
        return address;
    }
}
