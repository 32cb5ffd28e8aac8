package app.ads;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.torrovex.launcher.util.OsUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/**
 * The app's ad slots and their daily limits. Daily counts are kept per day in the ad prefs; ads
 * are off for Prime users.
 */
public final class AdConfig {
    static final String PREFS = "damixgg_pref";
    public static Application application;
    public static AdConfig instance;
    public static boolean created;
    /** Daily caps: requests (filled or not), shows and clicks. */
    public static int maxRequestCount = 30;
    public static int maxShowCount = 10;
    public static int maxClickCount = 5;

    /** The ad source whose slots are tried first. */
    public String preferredSource = "fb";
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final ArrayList<ActivityHandler> handlers = new ArrayList<>();

    public AdConfig(Context context) {
        // Only the application context is kept, so the static field never holds an activity.
        application = (Application) context.getApplicationContext();
    }

    /**
     * Synchronized so that two first callers cannot both create an instance.
     */
    public static synchronized AdConfig getInstance(Context context) {
        if (instance == null) {
            instance = new AdConfig(context);
            created = true;
        }
        return instance;
    }

    /**
     * Makes the interstitial slot, preferred source first, and starts loading it; then the app
     * recommender (StartupTask) refreshes its list.
     */
    public void setup(Context context) {
        application = (Application) context.getApplicationContext();
        // Slots are built only by the first setup; later calls only start loading them again.
        if (handlers.isEmpty()) {
            handlers.add(new FacebookInterstitialAd());
            Collections.sort(handlers, new AdComparator(this));
        }
        for (ActivityHandler handler : handlers) {
            handler.load(context);
        }
        new StartupTask().run();
    }

    private static String dayKey(String key) {
        // The suffix is the local date as yyyyMMdd, so counts restart at midnight and old days'
        // keys stay in prefs. Locale.US keeps the digits ASCII on any device locale.
        return key + "_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    public static int getDailyCount(Context context, String key) {
        // 0 when nothing has been counted today.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(dayKey(key), 0);
    }

    public static void increaseDailyCount(Context context, String key) {
        // A null context is ignored, and nothing is counted.
        if (context == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String dayKey = dayKey(key);
        // apply writes in the background; a read in the same process already sees the new value.
        prefs.edit().putInt(dayKey, prefs.getInt(dayKey, 0) + 1).apply();
    }

    /** Ads show only to users without Prime. */
    public static boolean isAdEnabled(Context context) {
        return !OsUtil.isPrimeUser(context);
    }
}
