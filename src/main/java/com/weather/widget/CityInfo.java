package com.weather.widget;

import java.io.Serializable;

/**
 * A city the weather is shown for, as listed by the city search: name, code, country, the
 * coordinates the forecast is asked for, and the temperature unit ("C" or "F").
 */
public class CityInfo implements Serializable {
    public String name;
    public String code;
    public String country;
    /**
     * The coordinates are kept as text, as listed by the search.
     */
    public String lon;
    public String lat;
    public String unit;

    public CityInfo() {
    }
}
