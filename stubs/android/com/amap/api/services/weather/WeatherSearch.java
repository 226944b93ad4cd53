/*
 * Runs each search on its own thread and posts the answer to the main thread, using the query and
 * listener set when the search starts. Only live queries are looked up. A query of any other type
 * gets onWeatherForecastSearched with a null result and code 1901, unlike AMap, which returns
 * forecasts. A missing query gets onWeatherLiveSearched with null and 1901.
 */
package com.amap.api.services.weather;

import android.content.Context;
import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

/**
 * Stand-in for the AMap search SDK's weather search (com.amap.api:search is served, but it reaches
 * AMap's servers over HTTPS only, which no stand-in can answer): asks AMap's weather web service
 * (GET v3/weather/weatherInfo, answered by the backend stand-in; base address from system property
 * amap.server, else magicbox.backend) on a background thread and answers the listener on the main
 * thread with AMap's codes: 1000 success, 1806 no connection, 1901 bad query, 1900 other errors.
 */
public class WeatherSearch {
    public interface OnWeatherSearchListener {
        void onWeatherLiveSearched(LocalWeatherLiveResult result, int code);

        void onWeatherForecastSearched(LocalWeatherForecastResult result, int code);
    }

    private final Handler main;
    private WeatherSearchQuery query;
    private OnWeatherSearchListener listener;

    public WeatherSearch(Context context) {
        main = new Handler(context.getMainLooper());
    }

    public void setQuery(WeatherSearchQuery query) {
        this.query = query;
    }

    public void setOnWeatherSearchListener(OnWeatherSearchListener listener) {
        this.listener = listener;
    }

    public void searchWeatherAsyn() {
        final WeatherSearchQuery asked = query;
        final OnWeatherSearchListener answer = listener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                LocalWeatherLiveResult result = null;
                int code = 1901;
                if (asked != null && asked.type == WeatherSearchQuery.WEATHER_TYPE_LIVE) {
                    try {
                        JSONObject json = live(asked.city);
                        if ("1".equals(json.optString("status"))) {
                            JSONObject live = json.getJSONArray("lives").optJSONObject(0);
                            result = new LocalWeatherLiveResult(live == null ? null
                                    : new LocalWeatherLive(live.getString("weather"), live.getString("temperature")));
                            code = 1000;
                        } else {
                            code = "20000".equals(json.optString("infocode")) ? 1901 : 1900;
                        }
                    } catch (IOException e) {
                        code = 1806;
                    } catch (JSONException e) {
                        code = 1900;
                    }
                }
                final LocalWeatherLiveResult found = result;
                final int status = code;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (answer == null) return;
                        if (asked != null && asked.type != WeatherSearchQuery.WEATHER_TYPE_LIVE) {
                            answer.onWeatherForecastSearched(null, status);
                        } else {
                            answer.onWeatherLiveSearched(found, status);
                        }
                    }
                });
            }
        }, "WeatherSearch").start();
    }

    private static JSONObject live(String city) throws IOException, JSONException {
        String base = System.getProperty("amap.server", System.getProperty("magicbox.backend", "http://localhost:18080/"));
        HttpURLConnection connection = (HttpURLConnection) new URL(base + "v3/weather/weatherInfo?extensions=base&output=json&city="
                + URLEncoder.encode(city == null ? "" : city, "UTF-8")).openConnection();
        try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            return new JSONObject(scanner.useDelimiter("\\A").next());
        }
    }
}
