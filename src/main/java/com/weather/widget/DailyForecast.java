package com.weather.widget;

/**
 * One day of the forecast: lowest and highest temperature, icon code, condition name and the
 * short week-day name.
 */
public class DailyForecast {
    /**
     * The fields stay null until set, and toString prints them as null.
     */
    public String minTemp;
    public String maxTemp;
    public String icon;
    public String condition;
    public String weekDay;

    public DailyForecast() {
    }

    @Override
    public String toString() {
        return "DailyForecast{weekDay=" + weekDay + ", condition=" + condition + ", icon=" + icon
                + ", minTemp=" + minTemp + ", maxTemp=" + maxTemp + "}";
    }
}
