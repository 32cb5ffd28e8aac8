package com.weather.widget;

/**
 * One hour of the forecast: temperature, icon code, condition name and the time in seconds since
 * the epoch.
 */
public class HourlyForecast {
    public String temp;
    public String icon;
    public String condition;
    /**
     * Seconds, not milliseconds: multiply by 1000 before building a Date.
     */
    public long time;

    public HourlyForecast() {
    }

    @Override
    public String toString() {
        return "HourlyForecast{time=" + time + ", condition=" + condition + ", icon=" + icon
                + ", temp=" + temp + "}";
    }
}
