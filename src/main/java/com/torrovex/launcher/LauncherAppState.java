package com.torrovex.launcher;

import android.content.Context;

/**
 * The launcher's process-wide state: the device profile, the model and the favorites provider.
 */
public class LauncherAppState {
    private static Context sContext;
    private static LauncherAppState sInstance;
    private static LauncherProvider sLauncherProvider;

    private final Context mContext;
    private final InvariantDeviceProfile mInvariantDeviceProfile;
    private final LauncherModel mModel;
    private IconCache mIconCache;

    private LauncherAppState(Context context) {
        mContext = context;
        mInvariantDeviceProfile = new InvariantDeviceProfile(context);
        mModel = new LauncherModel(this);
    }

    /** Called once as the process starts: the state is made anew for this application. */
    static synchronized void setApplicationContext(Context context) {
        // Keeps the application context, so the process-wide state never holds an activity.
        sContext = context.getApplicationContext();
        // Clears the state so the next getInstance builds it with this context.
        sInstance = null;
    }

    public static synchronized LauncherAppState getInstance(Context context) {
        if (sInstance == null) {
            // Before setApplicationContext has run, the caller's application context is used
            // instead.
            sInstance = new LauncherAppState(sContext != null ? sContext : context.getApplicationContext());
        }
        return sInstance;
    }

    public static InvariantDeviceProfile getIDP(Context context) {
        return getInstance(context).getInvariantDeviceProfile();
    }

    static void setLauncherProvider(LauncherProvider provider) {
        sLauncherProvider = provider;
    }

    /**
     * Null until setLauncherProvider has been called.
     */
    public LauncherProvider getLauncherProvider() {
        return sLauncherProvider;
    }

    public Context getContext() {
        return mContext;
    }

    public InvariantDeviceProfile getInvariantDeviceProfile() {
        return mInvariantDeviceProfile;
    }

    public LauncherModel getModel() {
        return mModel;
    }

    /** The icons and titles of apps, made (with the theme) when first asked for. */
    public synchronized IconCache getIconCache() {
        // Built lazily; the lock keeps two threads from making two caches.
        if (mIconCache == null) {
            mIconCache = new IconCache(mContext, mInvariantDeviceProfile);
        }
        return mIconCache;
    }

    /** Drops the icons made so far: the next ones are made with the theme now chosen. */
    public synchronized void reloadIconCache() {
        // Callers that already hold the old cache keep using it; only later getIconCache calls get
        // a new one.
        mIconCache = null;
    }
}
