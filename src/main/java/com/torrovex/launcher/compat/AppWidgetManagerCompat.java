package com.torrovex.launcher.compat;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.os.Bundle;

import java.util.List;

/** The system widget manager, as the launcher uses it: providers, a bound id's provider, binding. */
public class AppWidgetManagerCompat {
    private static AppWidgetManagerCompat sInstance;

    private final AppWidgetManager mAppWidgetManager;

    private AppWidgetManagerCompat(Context context) {
        mAppWidgetManager = AppWidgetManager.getInstance(context);
    }

    /**
     * Synchronized so concurrent first calls build only one instance. The application context
     * keeps it from holding an activity.
     */
    public static synchronized AppWidgetManagerCompat getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AppWidgetManagerCompat(context.getApplicationContext());
        }
        return sInstance;
    }

    public List<AppWidgetProviderInfo> getAllProviders() {
        return mAppWidgetManager.getInstalledProviders();
    }

    /** The provider bound to the id, or null when the id is not bound. */
    public AppWidgetProviderInfo getLauncherAppWidgetInfo(int appWidgetId) {
        return mAppWidgetManager.getAppWidgetInfo(appWidgetId);
    }

    /** Binds the id to the provider when the launcher may do so without asking the user. */
    public boolean bindAppWidgetIdIfAllowed(int appWidgetId, AppWidgetProviderInfo info, Bundle options) {
        try {
            // Binds for the provider's own profile. Any exception reports false, the same as not
            // being allowed.
            return mAppWidgetManager.bindAppWidgetIdIfAllowed(appWidgetId, info.getProfile(), info.provider, options);
        } catch (Exception e) {
            return false;
        }
    }
}
