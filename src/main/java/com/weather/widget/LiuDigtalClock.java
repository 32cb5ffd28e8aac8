/*
 * Builds a digital clock with weather from whichever layout a subclass picks, looking up each view
 * by id so any of them may be missing. The constructor inflates the layout and wires the taps: the
 * time opens a clock app, and the icon and temperature open the weather app. It then shows the
 * time and the weather parsed from the stored JSON. While attached, one receiver redraws the time
 * on clock ticks and refetches on the city-changed broadcast, and another listens for unlock.
 * automaticUpdateWeather fetches on its own thread, stores the JSON and a time stamp, and posts
 * the result back. In auto colour mode the text colour comes from a palette of the wallpaper
 * bitmap.
 */
package com.weather.widget;

import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.palette.graphics.Palette;

import com.welrovan.oreo.R;
import com.welrovan.sidebar.SidebarReceiver;

import java.util.Date;

import app.dock.LauncherUtils;
import model.TaggedHolder;

/**
 * Digital clock with the weather of the chosen city: time, date, condition icon, temperature and
 * city name. The time follows the system clock ticks; the weather comes from the weather server
 * for the city picked in {@link WidgetWeatherActivity} and is kept in {@link #PREFS_NAME} so it
 * shows at once on the next start. Subclasses pick the layout and which styling they allow.
 */
public class LiuDigtalClock extends FrameLayout {
    public static final String PREFS_NAME = "liu_weather";
    /**
     * Holds the last raw server answer; it is parsed again each time a clock is constructed.
     */
    public static final String KEY_WEATHER_JSON = "weather_json";
    public static final String KEY_CITY_NAME = "city_name";
    public static final String KEY_CITY_CODE = "city_code";
    public static final String KEY_CITY_LAT = "city_lat";
    public static final String KEY_CITY_LON = "city_lon";
    /**
     * Unit text passed to WidgetWeatherActivity.parseUnit; "C" is used when unset.
     */
    public static final String KEY_UNIT = "unit";
    /** Broadcast (package-scoped) sent when the city or unit changes, so clocks fetch again. */
    public static final String ACTION_WEATHER_CITY_CHANGED = "com.weather.widget.ACTION_CITY_CHANGED";

    /** Clock apps tried in order when the clock is tapped. */
    private static final String[][] CLOCK_APPS = {
            {"com.google.android.deskclock", "com.android.deskclock.DeskClock"},
            {"com.android.deskclock", "com.android.deskclock.DeskClock"},
            {"com.sec.android.app.clockpackage", "com.sec.android.app.clockpackage.ClockPackage"},
            {"com.htc.android.worldclock", "com.htc.android.worldclock.WorldClockTabControl"},
            {"com.motorola.blur.alarmclock", "com.motorola.blur.alarmclock.AlarmClock"},
    };

    /**
     * Each view is null when the subclass layout lacks its id, and every use checks for that.
     */
    public TextView timeView;
    public TextView dateView;
    public ImageView weatherIconView;
    public TextView temperatureView;
    public TextView cityView;
    public TextView conditionView;
    /** Coloured condition icons when true; otherwise the icons take the text colour. */
    public boolean userLiveWeatherIcon;
    /**
     * Starts true, so a new clock takes its colour from the wallpaper once it is attached.
     */
    private boolean weatherColorModeIsAuto = true;
    /**
     * The last colour applied; showWeather also uses it to tint the weather icon.
     */
    private int textColor = 0xFFFFFFFF;
    public WeatherData weatherData;
    /**
     * Set between attach and detach; setWeatherColorModeIsAuto reads the wallpaper only while it
     * is true.
     */
    private boolean attached;
    private SidebarReceiver unlockReceiver;

    /**
     * One receiver serves both jobs: the city-changed action refetches, and every other registered
     * action (tick, time set, time zone) redraws the time.
     */
    private final BroadcastReceiver timeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_WEATHER_CITY_CHANGED.equals(intent.getAction())) {
                automaticUpdateWeather(context, LiuDigtalClock.this);
            } else {
                updateTime();
            }
        }
    };

    public LiuDigtalClock(Context context) {
        this(context, null);
    }

    public LiuDigtalClock(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiuDigtalClock(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation calls an overridable method from the constructor, so an override must not rely
        // on its own subclass's fields, which are not yet set at this point.
        LayoutInflater.from(context).inflate(getLayoutResourcesID(), this, true);
        timeView = findViewById(R.id.digital_clock_time);
        dateView = findViewById(R.id.digital_date);
        weatherIconView = findViewById(R.id.digital_clock_weather);
        temperatureView = findViewById(R.id.digital_clock_temperature);
        cityView = findViewById(R.id.digital_clock_city);
        conditionView = findViewById(R.id.digital_clock_condition);
        // Taps go to the whole clock when the layout has no time view.
        View timeClick = timeView != null ? timeView : this;
        timeClick.setOnClickListener(v -> {
            Intent intent = getClockIntent(getContext());
            if (intent == null) {
                // Used when no listed clock app is installed; if starting it fails, the failure is
                // only logged.
                intent = new Intent(android.provider.AlarmClock.ACTION_SHOW_ALARMS);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                getContext().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        OnClickListener openWeather = v -> LauncherUtils.startOpenWeatherApplication(getContext());
        if (weatherIconView != null) {
            weatherIconView.setOnClickListener(openWeather);
        }
        if (temperatureView != null) {
            temperatureView.setOnClickListener(openWeather);
        }
        updateTime();
        try {
            // If parsing the stored JSON throws, weatherData is null and placeholders are shown.
            weatherData = LauncherUtils.parseWeatherData(getPrefs(this).getString(KEY_WEATHER_JSON, null));
        } catch (Exception e) {
            weatherData = null;
        }
        showWeather(weatherData);
    }

    /** The layout inflated into this clock; it holds the views looked up in the constructor. */
    public int getLayoutResourcesID() {
        return R.layout.liu_digital_clock_widget;
    }

    public boolean is24HourFormat() {
        // Follows the system 12/24-hour setting; subclasses may override it.
        return DateFormat.is24HourFormat(getContext());
    }

    public boolean supportChangeTypeface() {
        return true;
    }

    public boolean isSupportChangeTextColor() {
        return true;
    }

    /** Auto colour mode takes the text colour from the wallpaper's palette. */
    public void setWeatherColorModeIsAuto(boolean auto) {
        weatherColorModeIsAuto = auto;
        // Only while attached; otherwise onAttachedToWindow loads the palette later.
        if (auto && attached) {
            loadWallpaperPalette();
        }
    }

    public void setTextColor(int color) {
        // A subclass that returns false keeps its layout colours, and textColor is left unchanged.
        if (!isSupportChangeTextColor()) {
            return;
        }
        textColor = color;
        for (TextView view : new TextView[]{timeView, dateView, temperatureView, cityView, conditionView}) {
            if (view != null) {
                view.setTextColor(color);
            }
        }
        if (weatherIconView != null) {
            // Live icons keep their own colours because the tint is cleared; other icons are
            // tinted with the text colour.
            weatherIconView.setImageTintList(userLiveWeatherIcon ? null : ColorStateList.valueOf(color));
        }
    }

    /** Applies a colour picked from the wallpaper (PaletteRunnable). */
    public void applyPalette(Palette palette) {
        // Ignored in manual mode, so a palette that arrives after switching to manual does not
        // replace the chosen colour.
        if (palette == null || !weatherColorModeIsAuto) {
            return;
        }
        Palette.Swatch swatch = palette.getLightVibrantSwatch();
        if (swatch == null) {
            swatch = palette.getDominantSwatch();
        }
        if (swatch != null) {
            setTextColor(swatch.getRgb());
        }
    }

    public void setTypeface(Typeface typeface) {
        if (!supportChangeTypeface()) {
            return;
        }
        for (TextView view : new TextView[]{timeView, dateView, temperatureView, cityView, conditionView}) {
            if (view != null) {
                view.setTypeface(typeface);
            }
        }
    }

    public void updateTime() {
        Date now = new Date();
        if (timeView != null) {
            // "h:mm" has no AM/PM marker, so 9:05 in the morning and in the evening look the same.
            timeView.setText(DateFormat.format(is24HourFormat() ? "HH:mm" : "h:mm", now));
        }
        if (dateView != null) {
            // Short week-day name, short month name and day number, in the default locale.
            dateView.setText(DateFormat.format("EEE, MMM d", now));
        }
    }

    /** Shows the given weather, or placeholders when there is none yet. */
    public void showWeather(WeatherData data) {
        weatherData = data;
        if (temperatureView != null) {
            // "--" when there is no data or no current temperature; otherwise the value is
            // formatted in the stored unit, which is C when unset.
            temperatureView.setText(data == null || TextUtils.isEmpty(data.current.temp) ? "--" : WidgetWeatherActivity.formatTemp(data.current.temp,
                    WidgetWeatherActivity.parseUnit(getPrefs(this).getString(KEY_UNIT, "C"))));
        }
        if (cityView != null) {
            String city = getPrefs(this).getString(KEY_CITY_NAME, "");
            // The name in the data wins; the stored name is used when there is no data or its name
            // is empty.
            cityView.setText(data != null && !TextUtils.isEmpty(data.cityName) ? data.cityName : city);
        }
        if (conditionView != null) {
            conditionView.setText(data == null ? "" : data.current.condition);
        }
        if (weatherIconView != null) {
            // Condition id 0 is passed when there is no data.
            weatherIconView.setImageResource(WidgetWeatherActivity.getWeatherIcon(data == null ? 0 : data.current.id));
            weatherIconView.setImageTintList(userLiveWeatherIcon ? null : ColorStateList.valueOf(textColor));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        // TIME_TICK arrives once a minute and only reaches receivers registered at runtime, so
        // this registration is what drives the minute updates.
        IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        // With RECEIVER_NOT_EXPORTED, the city-changed action is received only from broadcasts
        // sent inside this app.
        filter.addAction(ACTION_WEATHER_CITY_CHANGED);
        ContextCompat.registerReceiver(getContext(), timeReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        unlockReceiver = new SidebarReceiver(this, 2);
        ContextCompat.registerReceiver(getContext(), unlockReceiver, new IntentFilter(Intent.ACTION_USER_PRESENT), ContextCompat.RECEIVER_NOT_EXPORTED);
        // Redraws at once, because the minute may have changed while the clock was detached.
        updateTime();
        if (weatherColorModeIsAuto) {
            loadWallpaperPalette();
        }
        // Fetches when nothing is stored yet; later refreshes come after unlock (SidebarReceiver).
        if (getPrefs(this).getLong("time_stamp", 0) == 0) {
            automaticUpdateWeather(getContext(), this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        try {
            getContext().unregisterReceiver(timeReceiver);
            if (unlockReceiver != null) {
                getContext().unregisterReceiver(unlockReceiver);
            }
        } catch (Exception e) {
            // Unregister failures are only logged; unlockReceiver is cleared either way, so the
            // next attach makes a new one.
            e.printStackTrace();
        }
        unlockReceiver = null;
    }

    private void loadWallpaperPalette() {
        Bitmap bitmap = null;
        try {
            // Only a BitmapDrawable wallpaper gives a palette; any other drawable, or a failed
            // read, leaves the colour as it is.
            Drawable drawable = WallpaperManager.getInstance(getContext()).getDrawable();
            if (drawable instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable) drawable).getBitmap();
            }
        } catch (Exception e) {
            bitmap = null;
        }
        if (bitmap == null) {
            return;
        }
        // generate(listener) builds the palette on a background task and calls back on the main
        // thread; the result goes to TaggedHolder kind 3 together with this clock.
        Palette.from(bitmap).generate(palette -> {
            if (palette != null) {
                new TaggedHolder(3, this, new Palette[]{palette}).back(null);
            }
        });
    }

    public static SharedPreferences getPrefs(LiuDigtalClock clock) {
        // Every clock uses this one private file, so all of them share the same city, unit and
        // stored weather.
        return clock.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** The first installed clock app from the known list, or null when none is there. */
    public static Intent getClockIntent(Context context) {
        PackageManager packageManager = context.getPackageManager();
        // Tried in list order; the first one that resolves is used, so a device with two of them
        // opens the earlier one.
        for (String[] app : CLOCK_APPS) {
            ComponentName component = new ComponentName(app[0], app[1]);
            try {
                // getActivityInfo throws NameNotFoundException for a missing app, which moves the
                // loop on to the next entry.
                packageManager.getActivityInfo(component, 0);
                Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setComponent(component);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                return intent;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return null;
    }

    /**
     * Fetches the weather of the stored city on a background thread; on success stores the answer
     * and the time stamp and shows it on the clock. Without a stored city nothing is asked.
     */
    public static void automaticUpdateWeather(Context context, LiuDigtalClock clock) {
        final SharedPreferences prefs = getPrefs(clock);
        final String lat = prefs.getString(KEY_CITY_LAT, "");
        final String lon = prefs.getString(KEY_CITY_LON, "");
        // Both coordinates are required; if either is empty, no thread starts and the clock keeps
        // what it shows.
        if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lon)) {
            return;
        }
        // Read on the calling thread and put on the parsed data, so showWeather shows the stored
        // city name.
        final String cityName = prefs.getString(KEY_CITY_NAME, "");
        final String cityCode = prefs.getString(KEY_CITY_CODE, "");
        new Thread(() -> {
            try {
                String json = WidgetWeatherActivity.requestWeather(WidgetWeatherActivity.locationKeyOf(lat, lon));
                WeatherData data = LauncherUtils.parseWeatherData(json);
                // A null parse leaves the stored JSON and time stamp unchanged.
                if (data == null) {
                    return;
                }
                data.cityName = cityName;
                data.cityCode = cityCode;
                // The raw JSON is stored rather than the parsed object, and the next clock that is
                // constructed parses it again.
                prefs.edit().putString(KEY_WEATHER_JSON, json)
                        .putLong("time_stamp", LauncherUtils.getCurrentTime()).apply();
                // showWeather touches views, so it is posted to the clock's UI thread.
                clock.post(() -> clock.showWeather(data));
            } catch (Exception e) {
                // Network and parse errors are only logged, and the old weather stays on screen.
                e.printStackTrace();
            }
        }).start();
    }
}
