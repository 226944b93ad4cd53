package com.amap.api.location;

/**
 * Stand-in for the AMap location SDK (see {@link AMapLocationClient}): receives the client's
 * positions on the main thread.
 */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
