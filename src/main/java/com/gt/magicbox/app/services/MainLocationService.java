package com.gt.magicbox.app.services;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.gt.magicbox.utils.commonutil.LogUtils;

/**
 * The app's main location service, bound while the CRM page is open: keeps locating the device
 * (AMap, once a minute) and holds the latest position for the pages that ask for it.
 */
public class MainLocationService extends Service {
    private static final long INTERVAL_MS = 60 * 1000;
    private final IBinder binder = new LocalBinder();
    private AMapLocationClient locationClient;
    private AMapLocation lastLocation;

    public class LocalBinder extends Binder {
        public MainLocationService getService() {
            return MainLocationService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setInterval(INTERVAL_MS);
        option.setNeedAddress(true);
        locationClient = new AMapLocationClient(getApplicationContext());
        locationClient.setLocationOption(option);
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                if (location != null && location.getErrorCode() == 0) {
                    lastLocation = location;
                    LogUtils.d("MainLocationService location " + location.getLatitude() + "," + location.getLongitude());
                }
            }
        });
        locationClient.startLocation();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /** Whether the service is locating (false once it is being destroyed). */
    public boolean isLocating() {
        return locationClient != null;
    }

    /** The latest position found, or null before the first one. */
    public AMapLocation getLastLocation() {
        return lastLocation;
    }

    @Override
    public void onDestroy() {
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
        super.onDestroy();
    }
}
