/*
 * Maps a weather description to a drawable by testing for key characters in a fixed order and
 * returning the first match; empty, null or unmatched text gives weather_unknown.
 */
package com.gt.magicbox.app.helper;

import android.text.TextUtils;

import com.gt.magicbox.R;

/**
 * The icon of a live weather text as AMap reports it (晴, 多云, 阴, 小雨, 雷阵雨, 大雪, 雾, 霾 ...).
 */
public class WeatherImageHelper {

    public static int getWeatherRes(String weather) {
        if (TextUtils.isEmpty(weather)) {
            return R.drawable.weather_unknown;
        }
        // Order decides mixed texts: 雷阵雨 holds both 雷 and 雨 and counts as thunder, and a text with
        // both 雪 and 雨 counts as snow.
        if (weather.contains("雷")) {
            return R.drawable.weather_thunder;
        }
        if (weather.contains("雪")) {
            return R.drawable.weather_snow;
        }
        if (weather.contains("雨")) {
            return R.drawable.weather_rain;
        }
        if (weather.contains("雾") || weather.contains("霾") || weather.contains("沙") || weather.contains("尘")) {
            return R.drawable.weather_fog;
        }
        // Checked before 晴, so 晴间多云 is cloudy, not sunny.
        if (weather.contains("多云") || weather.contains("少云") || weather.contains("晴间多云")) {
            return R.drawable.weather_cloudy;
        }
        if (weather.contains("阴")) {
            return R.drawable.weather_overcast;
        }
        if (weather.contains("晴")) {
            return R.drawable.weather_sunny;
        }
        return R.drawable.weather_unknown;
    }
}
