package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import com.gt.baselib.utils.MapUtils;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Scanner;

/**
 * Stand-in for the AMap location SDK (com.amap.api:location is served, but off a device it never
 * gets an address: AMap looks addresses up on its own servers, over HTTPS only): the device's
 * position from Android's LocationManager (GPS, and the network provider in Hight_Accuracy mode),
 * reported as AMap does in GCJ-02 on the main thread, with its address and city from AMap's
 * reverse-geocoding web service (GET v3/geocode/regeo, answered by the backend stand-in; base
 * address from system property amap.server, else magicbox.backend). Without location permission
 * it reports errorCode 12, as AMap does.
 */
public class AMapLocationClient {
    private static HandlerThread worker;
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private volatile LocationListener updates;
    private volatile boolean reported;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public synchronized void startLocation() {
        if (updates != null) return;
        LocationListener started = new LocationListener() {
            @Override
            public void onLocationChanged(Location fix) {
                report(this, fix);
            }
        };
        updates = started;
        reported = false;
        boolean network = option.mode == AMapLocationClientOption.AMapLocationMode.Hight_Accuracy;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : manager.getAllProviders()) {
                if (provider.equals(LocationManager.GPS_PROVIDER) || network && provider.equals(LocationManager.NETWORK_PROVIDER)) {
                    manager.requestLocationUpdates(provider, option.interval, 0, started, worker());
                }
            }
        } catch (SecurityException e) {
            stopLocation();
            AMapLocation denied = new AMapLocation(LocationManager.GPS_PROVIDER);
            denied.errorCode = 12;
            deliver(denied);
        }
    }

    public synchronized void stopLocation() {
        if (updates == null) return;
        ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(updates);
        updates = null;
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private static synchronized Looper worker() {
        if (worker == null || !worker.isAlive()) {
            worker = new HandlerThread("amapLocManagerThread");
            worker.start();
        }
        return worker.getLooper();
    }

    /** On the worker thread: a fix of the running request, moved to GCJ-02 and given its address. */
    private void report(LocationListener from, Location fix) {
        boolean waitForGps = option.gpsFirst && !reported && !LocationManager.GPS_PROVIDER.equals(fix.getProvider());
        if (from != updates || waitForGps || !option.mockEnable && fix.isFromMockProvider()) return;
        reported = true;
        AMapLocation location = new AMapLocation(fix);
        HashMap<String, Double> gcj = MapUtils.delta(fix.getLatitude(), fix.getLongitude());
        location.setLatitude(gcj.get("lat"));
        location.setLongitude(gcj.get("lon"));
        if (option.needAddress) lookUpAddress(location);
        if (option.onceLocation) stopLocation();
        deliver(location);
    }

    private void deliver(final AMapLocation location) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onLocationChanged(location);
            }
        });
    }

    /** Without an answer the position comes without an address, as in AMap. */
    private void lookUpAddress(AMapLocation location) {
        String base = System.getProperty("amap.server", System.getProperty("magicbox.backend", "http://localhost:18080/"));
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(base + "v3/geocode/regeo?output=json&location="
                    + location.getLongitude() + "," + location.getLatitude()).openConnection();
            connection.setConnectTimeout((int) option.httpTimeOut);
            connection.setReadTimeout((int) option.httpTimeOut);
            JSONObject answer;
            try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
                answer = new JSONObject(scanner.useDelimiter("\\A").next());
            }
            JSONObject regeocode = answer.optJSONObject("regeocode");
            if (!"1".equals(answer.optString("status")) || regeocode == null) return;
            JSONObject component = regeocode.getJSONObject("addressComponent");
            location.address = text(regeocode, "formatted_address");
            // a city directly under the province (Beijing, Shanghai ...) has no city of its own
            location.city = text(component, "city").isEmpty() ? text(component, "province") : text(component, "city");
        } catch (Exception e) {
            Log.w("AMapLocationClient", "no address for the position: " + e);
        }
    }

    /** A text of AMap's answer, which gives [] for none. */
    private static String text(JSONObject o, String key) {
        Object value = o.opt(key);
        return value instanceof String ? (String) value : "";
    }
}
