package com.da.config;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import app.ads.AdConfig;

/**
 * The app-open ad slot. It follows the process lifecycle: when the app comes to the front it
 * loads the ad for the next time, unless the user has just opened an app from the drawer.
 */
public class AdMobBean implements LifecycleObserver {
    /** Whether the app-open ad is switched on. */
    public static boolean enabled = true;
    /** When an app was last opened from the drawer. */
    public static long lastAppClickTime = -1;
    /** Opening an app within this time doesn't count as coming back to the launcher. */
    static final long APP_CLICK_GRACE = 3000L;

    final Context context;
    public long lastLoadTime = -1;
    boolean foreground;

    public AdMobBean(Context context) {
        // Keeps the application context, never the activity that was passed in.
        this.context = context.getApplicationContext();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        foreground = true;
        // Coming back within 3 s of opening an app from the drawer loads nothing. The initial -1
        // means the first start always loads.
        if (System.currentTimeMillis() - lastAppClickTime > APP_CLICK_GRACE) {
            load();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        foreground = false;
    }

    /** Requests an ad when ads are on for this user; no ad network serves this slot here. */
    public void load() {
        if (!enabled || !AdConfig.isAdEnabled(context)) {
            return;
        }
        lastLoadTime = System.currentTimeMillis();
        // Every request is counted as unfilled, because nothing fills this slot.
        AdConfig.increaseDailyCount(context, "daily_req_ad_no_filled");
    }
}
