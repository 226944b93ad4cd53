package com.amap.api.location;

/**
 * Stand-in for the AMap location SDK (see {@link AMapLocationClient}): how the client locates.
 * sensorEnable, wifiScan and the protocol are kept but change nothing here (AMap's sensor and
 * Wi-Fi positioning are not stood in for; the address look-up's address is a setting).
 */
public class AMapLocationClientOption {
    /** Hight_Accuracy: GPS and network positions; Device_Sensors: GPS only. */
    public enum AMapLocationMode {
        Hight_Accuracy, Device_Sensors
    }

    public enum AMapLocationProtocol {
        HTTP
    }

    static AMapLocationProtocol protocol = AMapLocationProtocol.HTTP;
    AMapLocationMode mode = AMapLocationMode.Hight_Accuracy;
    long interval = 2000;
    long httpTimeOut = 30000;
    boolean needAddress = true;
    boolean onceLocation;
    boolean mockEnable = true;
    boolean gpsFirst;
    boolean sensorEnable;
    boolean wifiScan = true;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        this.mode = mode;
        return this;
    }

    /** The least time between two positions, at least 1000 ms. */
    public AMapLocationClientOption setInterval(long interval) {
        this.interval = Math.max(1000, interval);
        return this;
    }

    /** Timeout of the address look-up. */
    public AMapLocationClientOption setHttpTimeOut(long httpTimeOut) {
        this.httpTimeOut = httpTimeOut;
        return this;
    }

    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
        return this;
    }

    /** One position, then the client stops. */
    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
        return this;
    }

    /** As in AMap, true also turns on onceLocation. */
    public AMapLocationClientOption setOnceLocationLatest(boolean onceLocationLatest) {
        this.onceLocation |= onceLocationLatest;
        return this;
    }

    /** False drops positions from mock providers. */
    public AMapLocationClientOption setMockEnable(boolean mockEnable) {
        this.mockEnable = mockEnable;
        return this;
    }

    /** In Hight_Accuracy mode the first position reported is a GPS one. */
    public AMapLocationClientOption setGpsFirst(boolean gpsFirst) {
        this.gpsFirst = gpsFirst;
        return this;
    }

    public AMapLocationClientOption setSensorEnable(boolean sensorEnable) {
        this.sensorEnable = sensorEnable;
        return this;
    }

    public AMapLocationClientOption setWifiScan(boolean wifiScan) {
        this.wifiScan = wifiScan;
        return this;
    }

    /** For all clients, as in AMap. */
    public static void setLocationProtocol(AMapLocationProtocol locationProtocol) {
        protocol = locationProtocol;
    }
}
