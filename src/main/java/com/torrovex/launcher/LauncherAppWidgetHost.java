package com.torrovex.launcher;

import android.appwidget.AppWidgetHost;
import android.content.Context;

import java.util.ArrayList;

/**
 * The launcher's host of app widgets. Those who wait for widget providers to change (a widget
 * whose app is being installed) are told when they do.
 */
public class LauncherAppWidgetHost extends AppWidgetHost {
    /**
     * Widget ids are allocated under this host id, so it has to stay the same from run to run.
     */
    public static final int APPWIDGET_HOST_ID = 1024;

    private final ArrayList<Runnable> mProviderChangeListeners = new ArrayList<>();

    public LauncherAppWidgetHost(Context context, int hostId) {
        super(context, hostId);
    }

    public void addProviderChangeListener(Runnable callback) {
        mProviderChangeListeners.add(callback);
    }

    public void removeProviderChangeListener(Runnable callback) {
        mProviderChangeListeners.remove(callback);
    }

    @Override
    protected void onProvidersChanged() {
        // Walks a copy so a callback can remove itself while it runs.
        for (Runnable callback : new ArrayList<>(mProviderChangeListeners)) {
            callback.run();
        }
    }

    @Override
    public void startListening() {
        try {
            super.startListening();
        } catch (RuntimeException e) {
            // the widget service is not there (e.g. it died); widgets are shown without updates
        }
    }

    @Override
    public void stopListening() {
        try {
            super.stopListening();
        } catch (RuntimeException e) {
            // as above
        }
    }

    // used by home
    @Override
    protected android.appwidget.AppWidgetHostView onCreateView(Context context, int appWidgetId,
                                                              android.appwidget.AppWidgetProviderInfo appWidget) {
        // Every widget gets a LauncherAppWidgetHostView, so long presses reach the launcher.
        return new LauncherAppWidgetHostView(context);
    }
}
