package com.amap.api.services.weather;

/**
 * Stand-in for the AMap search SDK (see {@link WeatherSearch}): a city's live weather.
 */
public class LocalWeatherLive {
    final String weather;
    final String temperature;

    LocalWeatherLive(String weather, String temperature) {
        this.weather = weather;
        this.temperature = temperature;
    }

    public String getWeather() {
        return weather;
    }

    /** Degrees Celsius. */
    public String getTemperature() {
        return temperature;
    }
}
