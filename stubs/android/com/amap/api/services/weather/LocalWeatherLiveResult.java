package com.amap.api.services.weather;

/**
 * Stand-in for the AMap search SDK (see {@link WeatherSearch}): the answer to a live query, with
 * no weather for a city AMap does not know.
 */
public class LocalWeatherLiveResult {
    final LocalWeatherLive live;

    LocalWeatherLiveResult(LocalWeatherLive live) {
        this.live = live;
    }

    public LocalWeatherLive getLiveResult() {
        return live;
    }
}
