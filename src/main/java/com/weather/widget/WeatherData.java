/*
 * Holds one city's weather as plain public fields that the parser fills and the screens read, with
 * fixed sub-objects for current conditions, atmosphere, sun times and wind, and empty lists for
 * the daily and hourly forecasts. getCodeMap adds a shared, lazily built table from condition ids,
 * as text, to condition names.
 */
package com.weather.widget;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Weather for one city as parsed from the weather server's answer (LauncherUtils.parseWeatherData):
 * current conditions, atmosphere, sun times, wind and the daily and hourly forecasts.
 */
public class WeatherData {
    /** Short week-day names indexed by Calendar.DAY_OF_WEEK (1 is Sunday). */
    public static final String[] weekDays = {"", "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};

    /**
     * Built once by getCodeMap and shared by every caller; never written after it is assigned.
     */
    private static HashMap<String, String> codeMap;

    /**
     * The sub-objects and lists are final and created here, so a parser fills them in place and
     * readers never meet null containers.
     */
    public final Current current = new Current();
    public final Atmosphere atmosphere = new Atmosphere();
    public final Sun sun = new Sun();
    public final Wind wind = new Wind();
    public String cityName;
    public String cityCode;
    public final ArrayList<DailyForecast> dailyList = new ArrayList<>();
    public final ArrayList<HourlyForecast> hourlyList = new ArrayList<>();

    public WeatherData() {
    }

    /** Condition names by the server's weather condition id. */
    public static synchronized HashMap<String, String> getCodeMap() {
        // synchronized makes other threads wait for the first build, so the table is made once;
        // example: "802" gives "Scattered clouds", while an id not listed, such as "900", gives
        // null from get.
        if (codeMap == null) {
            HashMap<String, String> map = new HashMap<>();
            for (String id : new String[]{"200", "201", "202", "210", "211", "212", "221", "230", "231", "232"}) {
                map.put(id, "Thunderstorm");
            }
            for (String id : new String[]{"300", "301", "302", "310", "311", "312", "313", "314", "321"}) {
                map.put(id, "Drizzle");
            }
            map.put("500", "Light rain");
            map.put("501", "Moderate rain");
            map.put("502", "Heavy rain");
            map.put("503", "Very heavy rain");
            map.put("504", "Extreme rain");
            map.put("511", "Freezing rain");
            for (String id : new String[]{"520", "521", "522", "531"}) {
                map.put(id, "Shower rain");
            }
            map.put("600", "Light snow");
            map.put("601", "Snow");
            map.put("602", "Heavy snow");
            for (String id : new String[]{"611", "612", "613", "615", "616"}) {
                map.put(id, "Sleet");
            }
            for (String id : new String[]{"620", "621", "622"}) {
                map.put(id, "Shower snow");
            }
            map.put("701", "Mist");
            map.put("711", "Smoke");
            map.put("721", "Haze");
            map.put("731", "Dust");
            map.put("741", "Fog");
            map.put("751", "Sand");
            map.put("761", "Dust");
            map.put("762", "Ash");
            map.put("771", "Squall");
            map.put("781", "Tornado");
            map.put("800", "Clear");
            map.put("801", "Few clouds");
            map.put("802", "Scattered clouds");
            map.put("803", "Broken clouds");
            map.put("804", "Overcast");
            // Assigned only after every entry is in, so no caller gets a half-filled table.
            codeMap = map;
        }
        return codeMap;
    }

    /** Current conditions: condition id, group, description, temperature and condition name. */
    public static class Current {
        /**
         * Numeric id, while getCodeMap is keyed by text, so a lookup there uses
         * String.valueOf(id).
         */
        public int id;
        public String main;
        public String description;
        public String temp;
        public String condition;
    }

    public static class Atmosphere {
        public String humidity;
        public String pressure;
        public String visibility;
    }

    /** Sunrise and sunset as HH:mm. */
    public static class Sun {
        public String sunrise;
        public String sunset;
    }

    public static class Wind {
        public String degree;
        public String speed;
    }
}
