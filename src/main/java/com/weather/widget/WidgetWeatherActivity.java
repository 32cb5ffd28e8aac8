/*
 * Shows one city's weather and lets the user pick a city and the unit. onCreate restores city and
 * unit from the clock's preferences and either shows the hint or starts loadWeather; searchCity
 * fetches candidate cities off the main thread and posts them to showCities, whose pick saves the
 * city and reloads. showWeather renders a WeatherData kept in Celsius and is rerun on a unit
 * toggle. cityChanged, set by a pick or a toggle, makes onDestroy broadcast the change.
 */
package com.weather.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.weather.widget.galaxystylewidget.GalaxyWeatherWidget;
import com.welrovan.oreo.R;
import com.welrovan.sidebar.MessageHandler;

import java.util.ArrayList;

import app.action.ActionRunnable;
import app.click.ClickActionListener;
import app.dock.LauncherUtils;

/**
 * The weather screen: the chosen city's current weather and forecast, a city search and the
 * temperature unit. The weather is asked for on a background thread (ActionRunnable kind 5) and
 * shown through the MessageHandler (kind 1): 105 carries the parsed weather, 404 shows the error.
 */
public class WidgetWeatherActivity extends Activity {
    /** The weather server: current weather and forecast for a location. */
    public static final String WEATHER_URL = "https://weather.example/weather/onecall";
    /** The weather server's city search. */
    public static final String CITY_URL = "https://weather.example/weather/city";

    /**
     * The city shown; replaced by the picked CityInfo in showCities, and its unit field follows
     * the unit setting.
     */
    public CityInfo cityInfo = new CityInfo();
    /**
     * Set by loadWeather to "lat,lon" before the background request starts, the form
     * requestWeather splits.
     */
    public String locationKey;
    /**
     * Created on the main thread with the activity, so posts from the search and weather threads
     * run there; onDestroy clears its queue.
     */
    public final Handler handler = new MessageHandler(this, 1);
    public ViewGroup displayTarget;
    public String unitSetting;
    public View weatherLayout;
    public View progressView;
    public View errorView;
    public View hintView;
    public EditText searchEdit;
    public ListView cityListView;
    public TextView unitView;
    /**
     * Null while a load is pending or has failed; showWeather sets it, and loadWeather's check and
     * the unit toggle read it.
     */
    public WeatherData shownWeather;
    /**
     * Set by a city pick or a unit toggle; read only in onDestroy to send the change broadcast
     * once.
     */
    private boolean cityChanged;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_widget_weather);
        weatherLayout = findViewById(R.id.weather_layout);
        progressView = findViewById(R.id.weather_progress);
        errorView = findViewById(R.id.weather_error);
        hintView = findViewById(R.id.weather_hint);
        displayTarget = findViewById(R.id.weather_daily);
        searchEdit = findViewById(R.id.weather_search_edit);
        cityListView = findViewById(R.id.weather_city_list);
        unitView = findViewById(R.id.weather_unit);

        // City and unit come from the preferences file and keys named by LiuDigtalClock; missing
        // values give empty strings and Celsius.
        SharedPreferences prefs = getPrefs(this);
        cityInfo.name = prefs.getString(LiuDigtalClock.KEY_CITY_NAME, "");
        cityInfo.code = prefs.getString(LiuDigtalClock.KEY_CITY_CODE, "");
        cityInfo.lat = prefs.getString(LiuDigtalClock.KEY_CITY_LAT, "");
        cityInfo.lon = prefs.getString(LiuDigtalClock.KEY_CITY_LON, "");
        unitSetting = prefs.getString(LiuDigtalClock.KEY_UNIT, "C");
        cityInfo.unit = unitSetting;
        unitView.setText(parseUnit(unitSetting) ? "°F" : "°C");
        unitView.setOnClickListener(v -> {
            // Flips between "C" and "F"; parseUnit ignores case, so a stored "f" counts as
            // Fahrenheit and flips to "C". The shown weather is redrawn without a new request,
            // since its temperatures stay in Celsius and formatTemp converts them.
            unitSetting = parseUnit(unitSetting) ? "C" : "F";
            cityInfo.unit = unitSetting;
            getPrefs(this).edit().putString(LiuDigtalClock.KEY_UNIT, unitSetting).apply();
            unitView.setText(parseUnit(unitSetting) ? "°F" : "°C");
            cityChanged = true;
            if (shownWeather != null) {
                showWeather(this, shownWeather, displayTarget, parseUnit(unitSetting));
            }
        });
        hintView.setOnClickListener(new ClickActionListener(this, 3));
        errorView.setOnClickListener(v -> loadWeather());
        searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            // Both the search and the done key start a search; returning true reports the action
            // as handled.
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                searchCity(v.getText().toString().trim());
                return true;
            }
            return false;
        });
        findViewById(R.id.weather_search_button).setOnClickListener(v -> searchCity(searchEdit.getText().toString().trim()));

        // Both coordinates are needed because the weather is asked for by location; a saved name
        // alone still leads to the hint.
        if (TextUtils.isEmpty(cityInfo.lat) || TextUtils.isEmpty(cityInfo.lon)) {
            // No city yet: the hint asks for one.
            weatherLayout.setVisibility(View.INVISIBLE);
            progressView.setVisibility(View.INVISIBLE);
            hintView.setVisibility(View.VISIBLE);
        } else {
            hintView.setVisibility(View.INVISIBLE);
            loadWeather();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued messages and posted checks so they do not touch this screen's views after
        // it is destroyed.
        handler.removeCallbacksAndMessages(null);
        if (cityChanged) {
            Intent intent = new Intent(LiuDigtalClock.ACTION_WEATHER_CITY_CHANGED);
            // setPackage limits the broadcast to receivers in this app.
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
        }
    }

    /** Asks for the weather of {@link #cityInfo} on a background thread. */
    public void loadWeather() {
        // Sets the key and clears shownWeather before the thread starts, so the queued check below
        // sees only weather shown for this request.
        locationKey = locationKeyOf(cityInfo.lat, cityInfo.lon);
        shownWeather = null;
        errorView.setVisibility(View.INVISIBLE);
        progressView.setVisibility(View.VISIBLE);
        new Thread(() -> {
            new ActionRunnable(this, 5).run();
            // Queued after the answer: if nothing was shown by then, the request failed.
            handler.post(() -> {
                // The handler runs its queue in order, so a weather message sent to it during
                // run() is handled before this check and sets shownWeather; an exception or empty
                // answer leaves it null and 404 shows the error.
                if (shownWeather == null) {
                    handler.sendEmptyMessage(404);
                }
            });
        }).start();
    }

    /** Looks the name up on the weather server and lists the matching cities to pick from. */
    public void searchCity(final String name) {
        // An empty query (the callers trim it first) does nothing, leaving the views as they are.
        if (TextUtils.isEmpty(name)) {
            return;
        }
        hintView.setVisibility(View.INVISIBLE);
        progressView.setVisibility(View.VISIBLE);
        new Thread(() -> {
            ArrayList<CityInfo> cities = null;
            try {
                Bundle bundle = new Bundle();
                bundle.putString("q", name);
                cities = LauncherUtils.parseCityList(LauncherUtils.fetchString(CITY_URL, bundle));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A failed request or parse leaves cities null, which becomes an empty list so
            // showCities shows the error view in both cases.
            final ArrayList<CityInfo> found = cities == null ? new ArrayList<>() : cities;
            // The list is handed to the main thread, where the views may be touched.
            handler.post(() -> showCities(found));
        }).start();
    }

    private void showCities(final ArrayList<CityInfo> cities) {
        progressView.setVisibility(View.INVISIBLE);
        // With no city to list, the error view shows; a tap on it reloads the current city's
        // weather through loadWeather.
        if (cities.isEmpty()) {
            errorView.setVisibility(View.VISIBLE);
            cityListView.setVisibility(View.GONE);
            return;
        }
        ArrayList<String> names = new ArrayList<>();
        for (CityInfo city : cities) {
            // Example: name "Paris" with country "FR" shows "Paris, FR"; an empty or null country
            // shows just "Paris".
            names.add(TextUtils.isEmpty(city.country) ? city.name : city.name + ", " + city.country);
        }
        cityListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        cityListView.setVisibility(View.VISIBLE);
        cityListView.setOnItemClickListener((parent, view, position, id) -> {
            // position indexes both names and cities, which were built in the same order.
            CityInfo city = cities.get(position);
            // The picked city takes over the current unit so cityInfo keeps it.
            city.unit = unitSetting;
            cityInfo = city;
            // A null code is stored as an empty string, and the saved time_stamp goes with the old
            // city; afterWidgetClicked reads a missing stamp as 0.
            getPrefs(this).edit()
                    .putString(LiuDigtalClock.KEY_CITY_NAME, city.name)
                    .putString(LiuDigtalClock.KEY_CITY_CODE, city.code == null ? "" : city.code)
                    .putString(LiuDigtalClock.KEY_CITY_LAT, city.lat)
                    .putString(LiuDigtalClock.KEY_CITY_LON, city.lon)
                    .remove("time_stamp")
                    .apply();
            cityChanged = true;
            // The list is hidden before the reload so the progress view is what shows while the
            // new city loads.
            cityListView.setVisibility(View.GONE);
            loadWeather();
        });
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(LiuDigtalClock.PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Example: "48.85" and "2.35" give "48.85,2.35"; empty coordinates give ",".
     */
    public static String locationKeyOf(String lat, String lon) {
        return lat + "," + lon;
    }

    /**
     * Asks the weather server for the weather at a location key ("lat,lon"); temperatures come in
     * Celsius. Returns the answer's JSON text.
     */
    public static String requestWeather(String locationKey) throws Exception {
        // Splits the key back into lat and lon; a key without a comma sends an empty lon.
        // units=metric asks for Celsius, the unit formatTemp expects.
        String[] parts = locationKey.split(",");
        Bundle bundle = new Bundle();
        bundle.putString("lat", parts[0]);
        bundle.putString("lon", parts.length > 1 ? parts[1] : "");
        bundle.putString("units", "metric");
        return LauncherUtils.fetchString(WEATHER_URL, bundle);
    }

    /** True for Fahrenheit ("F"), false for Celsius (anything else). */
    public static boolean parseUnit(String unitSetting) {
        // equalsIgnoreCase returns false for null, so a missing setting counts as Celsius.
        return "F".equalsIgnoreCase(unitSetting);
    }

    /** A Celsius temperature as shown in the chosen unit, rounded, with the degree sign. */
    public static String formatTemp(String celsius, boolean fahrenheit) {
        try {
            // Example: "21.4" in Fahrenheit is 21.4 × 9 / 5 + 32 = 70.52, rounded to "71°"; in
            // Celsius it is "21°". Text that is not a number comes back unchanged, without a
            // degree sign.
            double value = Double.parseDouble(celsius);
            if (fahrenheit) {
                value = value * 9 / 5 + 32;
            }
            return Math.round(value) + "°";
        } catch (NumberFormatException e) {
            return celsius;
        }
    }

    /** The icon for a weather condition id (0 when unknown). */
    public static int getWeatherIcon(int id) {
        // Example: 501 falls in 300..599 and gets the rain icon, drizzle ids included; 800 is
        // clear and 803 cloudy; ids below 200, such as a Current.id left at 0, get
        // weather_unknown.
        if (id >= 200 && id < 300) {
            return R.drawable.weather_thunder;
        } else if (id >= 300 && id < 600) {
            return R.drawable.weather_rain;
        } else if (id >= 600 && id < 700) {
            return R.drawable.weather_snow;
        } else if (id >= 700 && id < 800) {
            return R.drawable.weather_fog;
        } else if (id == 800) {
            return R.drawable.weather_clear;
        } else if (id > 800) {
            return R.drawable.weather_cloudy;
        }
        return R.drawable.weather_unknown;
    }

    /** Fills the screen with the weather; the daily forecast goes into displayTarget as rows. */
    public static void showWeather(WidgetWeatherActivity activity, WeatherData data, ViewGroup displayTarget, boolean fahrenheit) {
        // Set first, because loadWeather's post-request check reads shownWeather to tell success
        // from failure.
        activity.shownWeather = data;
        activity.progressView.setVisibility(View.INVISIBLE);
        activity.errorView.setVisibility(View.INVISIBLE);
        activity.hintView.setVisibility(View.INVISIBLE);
        activity.weatherLayout.setVisibility(View.VISIBLE);
        ((TextView) activity.findViewById(R.id.weather_city_name)).setText(
                TextUtils.isEmpty(data.cityName) ? activity.cityInfo.name : data.cityName);
        ((TextView) activity.findViewById(R.id.weather_temp)).setText(formatTemp(data.current.temp, fahrenheit));
        ((TextView) activity.findViewById(R.id.weather_condition)).setText(
                TextUtils.isEmpty(data.current.description) ? data.current.condition : data.current.description);
        ((ImageView) activity.findViewById(R.id.weather_icon)).setImageResource(getWeatherIcon(data.current.id));
        ((TextView) activity.findViewById(R.id.weather_detail)).setText(activity.getString(R.string.weather_detail,
                data.atmosphere.humidity, data.wind.speed, data.sun.sunrise, data.sun.sunset));
        // Cleared before refilling, since a unit toggle renders the same data again into the same
        // container.
        displayTarget.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (DailyForecast day : data.dailyList) {
            // attachToRoot false gives the row the container's layout params without adding it;
            // addView below adds it once.
            View row = inflater.inflate(R.layout.weather_daily_item, displayTarget, false);
            ((TextView) row.findViewById(R.id.weather_day_name)).setText(day.weekDay);
            ((TextView) row.findViewById(R.id.weather_day_condition)).setText(day.condition);
            ((TextView) row.findViewById(R.id.weather_day_temp)).setText(
                    formatTemp(day.minTemp, fahrenheit) + " / " + formatTemp(day.maxTemp, fahrenheit));
            displayTarget.addView(row);
        }
    }

    /** Opens the weather screen from a weather widget. */
    public static void onWidgetClicked(GalaxyWeatherWidget widget) {
        Intent intent = new Intent(widget.getContext(), WidgetWeatherActivity.class);
        // The widget's context need not be an activity, and starting an activity from another kind
        // of context needs FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A failure to start is printed and the tap has no further effect.
        try {
            widget.getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** After a tap, weather older than an hour is fetched again for the clock. */
    public static void afterWidgetClicked(LiuDigtalClock clock) {
        // A missing stamp reads as 0, so a clock with no stored stamp always refreshes.
        long stamp = LiuDigtalClock.getPrefs(clock).getLong("time_stamp", 0);
        // 3600000 ms is one hour; example: a stamp 61 minutes old triggers automaticUpdateWeather,
        // one 59 minutes old does not.
        if (LauncherUtils.getCurrentTime() - stamp > 3600000L) {
            LiuDigtalClock.automaticUpdateWeather(clock.getContext(), clock);
        }
    }
}
