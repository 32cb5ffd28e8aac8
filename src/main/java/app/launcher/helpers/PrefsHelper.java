package app.launcher.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.IBinder;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import app.action.ActionRunnable;
import app.action.ThemeLoadTask;
import storage.IconDatabase;
import app.io.AdIdInterface;
import app.io.AdServiceConnection;
import com.welrovan.oreo.R;
import com.torrovex.launcher.Launcher;
import com.torrovex.launcher.LauncherApplication;
import com.torrovex.launcher.Utilities;
import com.torrovex.launcher.setting.LauncherPrefs;
import com.torrovex.launcher.util.OsUtil;
import com.torrovex.launcher.util.Themes;

import java.io.IOException;

/**
 * Static helpers that read and write launcher settings and run small background lookups.
 */
public abstract class PrefsHelper {
    public static String installerName = "";

    public static void executeTask(Runnable r, StringCallback cb) {
        TaskExecutor.execute(new ThemeLoadTask(4, r, cb));
    }

    /**
     * Returns the cached installer name when set; otherwise returns "" if the Play Store package
     * is absent, or "null" after starting a background lookup.
     */
    public static String getInstallerName(Context ctx) {
        String name = installerName;
        if (TextUtils.isEmpty(name)) {
            try {
                ctx.getPackageManager().getPackageInfo("com.android.vending", 0);
            } catch (Exception e) {
                return "";
            }
            // The lookup runs on its own thread, so the caller gets "null" now and a later call
            // may see the filled-in name.
            new Thread(new ActionRunnable(ctx, 15)).start();
            return "null";
        } else {
            return name;
        }
    }

    /**
     * Blocks while binding to the advertising-id service, so it must run off the main thread;
     * every failure is rethrown unchecked.
     */
    public static com.android.billingclient.api.a_2 getAdvertisingId(Context context) {
        try {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                throw new IllegalStateException("Cannot be called from the main thread");
            }
            // Throws if the Play Store package is missing, which ends up rethrown by the outer
            // catch.
            context.getPackageManager().getPackageInfo("com.android.vending", 0);

            AdServiceConnection adServiceConnection = new AdServiceConnection();

            Intent serviceIntent = new Intent(
                    "com.google.android.gms.ads.identifier.service.START");

            serviceIntent.setPackage("com.google.android.gms");

            if (context.bindService(serviceIntent, adServiceConnection,
                    Context.BIND_AUTO_CREATE)) {
                try {
                    IBinder adBinder = adServiceConnection.getBinder();
                    AdIdInterface adInterface = new AdIdInterface(adBinder);
                    String advertisingId = adInterface.getId();
                    // The limit-tracking flag is read but not used in the result.
                    adInterface.isLimitAdTrackingEnabled();
                    return new com.android.billingclient.api.a_2(advertisingId);
                } catch (Exception exception) {
                    throw exception;
                } finally {
                    // Unbinds on success and failure alike, so the service connection never stays
                    // bound.
                    context.unbindService(adServiceConnection);
                }
            }

            // Reached only when bindService returns false.
            throw new IOException("Google Play connection failed");
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Maps the stored drawer style to an ARGB colour; any style not listed falls back to the
     * custom colour saved under pref_drawer_bg_color, default black.
     */
    public static int getDrawerBgColor(Context context) {
        String style = getDrawerBgColorStyle(context);
        if (TextUtils.equals(style, "Light"))
            return -855310;
        else if (TextUtils.equals(style, "Dark"))
            return Themes.getDarkModeColor(context, 2) != -1 ? 0 : 1610612736;
        else if (TextUtils.equals(style, "Transparent"))
            return 0;
        else if (TextUtils.equals(style, "Blur wallpaper"))
            return Color.BLACK;
        // Taken only for a style outside the four named ones, such as a custom choice.
        return LauncherPrefs.getIntCustomDefault(context, Color.BLACK, "pref_drawer_bg_color");
    }

    public static String getDrawerBgColorStyle(Context context) {
        // Defaults to "Dark" when nothing has been stored.
        return LauncherPrefs.getStringCustomDefault(context, "pref_drawer_bg_color_style", "Dark");
    }

    /**
     * Returns the stored package string for one of the known gesture keys; an unknown key returns
     * null without reading prefs.
     */
    public static String getGestureAppsPkg(Activity activity, String keyString) {
        if (keyString.equals("pref_gesture_swipe_down_string"))
            return LauncherPrefs.getStringCustomDefault(activity, "pref_gesture_swipe_down_string", null);
        else if (keyString.equals("pref_gesture_swipe_up_string"))
            return LauncherPrefs.getStringCustomDefault(activity, "pref_gesture_swipe_up_string", null);
        else if (keyString.equals("pref_gesture_pinch_in_string"))
            return LauncherPrefs.getStringCustomDefault(activity, "pref_gesture_pinch_in_string", null);
        else if (keyString.equals("pref_gesture_pinch_out_string"))
            return LauncherPrefs.getStringCustomDefault(activity, "pref_gesture_pinch_out_string", null);
        else if (keyString.equals("pref_gesture_desktop_double_tap_string"))
            return LauncherPrefs.getStringCustomDefault(activity, "pref_gesture_desktop_double_tap_string", null);
        else if (keyString.equals("pref_gesture_two_fingers_up_string"))
            return LauncherPrefs.getStringCustomDefault(activity, "pref_gesture_two_fingers_up_string", null);
        else if (keyString.equals("pref_gesture_two_fingers_down_string"))
            return LauncherPrefs.getStringCustomDefault(activity, "pref_gesture_two_fingers_down_string", null);
        else if (keyString.equals("pref_gesture_two_fingers_rotate_ccw_string"))
            return LauncherPrefs.getStringCustomDefault(activity, "pref_gesture_two_fingers_rotate_ccw_string", null);
        else if (keyString.equals("pref_gesture_two_fingers_rotate_cw_string"))
            return LauncherPrefs.getStringCustomDefault(activity, "pref_gesture_two_fingers_rotate_cw_string", null);
        return null;
    }

    public static String getHideAppsPkg(Context context) {
        return LauncherPrefs.getStringCustomDefault(context, "pref_hide_apps", "");
    }

    /**
     * A failed read resets the flag to false, so a bad stored value cannot keep the guide showing.
     */
    public static boolean getIsFirstRunGuide(Context context) {
        try {
            boolean isFirstRun = LauncherPrefs.getBooleanCustomDefault(context, "pref_first_run_guide", true);
            if (Utilities.IS_PARALLAX_LAUNCHER) {
                // If the install time was never stored, the -1 default makes the elapsed value
                // equal to now plus one, which exceeds the limit and turns the guide off.
                long currentInstallTime = System.currentTimeMillis() - PreferenceManager.getDefaultSharedPreferences(context).getLong("key_current_version_install_time", -1L);
                // 17280000 ms is 4.8 hours.
                if (currentInstallTime > 17280000 || OsUtil.hasUsageStatsPermission(context)) {
                    isFirstRun = false;
                }
            }
            return isFirstRun;
        } catch (Exception e) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().remove("pref_first_run_guide").putBoolean("pref_first_run_guide", false).commit();
            return false;
        }
    }

    public static boolean getIsFirstRunWelcome(Context context) {
        return LauncherPrefs.getBooleanCustomDefault(context, "pref_first_run_welcome", true);
    }

    /**
     * Colours are stored per folder id and per profile, with the resource default used when unset.
     */
    public static int getPrefFolderBackgroundColor(Context context, long folderId) {
        IconDatabase iconDatabase = IconDatabase.getInstance(context);
        String profileUser = IconDatabase.getProfileKey(context);
        String keyFolderColor = androidx.activity.a_2.f(folderId, "pref_folder_background_color_");
        return iconDatabase.getInt(((Context) iconDatabase.context).getResources().getInteger(R.color.folder_background_color_default), profileUser, keyFolderColor);
    }

    public static String getShortcutIntent(Activity activity, String shortcutTag) {
        // Default is an intent URI for the Launcher activity itself.
        return LauncherPrefs.getStringCustomDefault(activity, androidx.activity.a_2.h(shortcutTag, "_shortcut_intent"), new Intent(activity, Launcher.class).toUri(0));
    }

    public static Boolean getShowDockAppLabel(Context context) {
        return LauncherPrefs.getBooleanCustomDefault(context, "pref_dock_show_label", LauncherApplication.getContext().getResources().getBoolean(R.bool.show_app_name));
    }

    /**
     * Sets the drawer label colour to contrast with the chosen style; styles other than Light,
     * Dark or Transparent leave it unchanged.
     */
    public static void setDrawerBgColorStyle(FragmentActivity activity, String style) {
        // 100 serves only as a "no change" marker, since neither colour can equal it.
        int colorInt = 100;
        if (TextUtils.equals(style, "Light"))
            colorInt = Color.BLACK;
        else if (TextUtils.equals(style, "Dark") || TextUtils.equals(style, "Transparent"))
            colorInt = Color.WHITE;
        if (colorInt != 100) {
            LauncherPrefs.putInt(activity, colorInt, "pref_drawer_icon_label_color");
        }
        LauncherPrefs.putString(activity, "pref_drawer_bg_color_style", style);
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
