package com.amap.api.services.weather;

/**
 * Stand-in for the AMap search SDK (see {@link WeatherSearch}): forecasts are not stood in for,
 * so a forecast query is answered with code 1901 and no result.
 */
public class LocalWeatherForecastResult {
    private LocalWeatherForecastResult() {
    }
}
