package com.torrovex.launcher.util;

import android.app.AppOpsManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Process;
import android.text.TextUtils;

import com.torrovex.launcher.setting.LauncherPrefs;

public abstract class OsUtil {
    /**
     * Set after the launcher sends the user to a system screen (usage access), so the desktop is
     * refreshed when the user comes back.
     */
    public static boolean sSmartRefreshDesktop;

    /**
     * Checked before the intent is pinned to the store, so a device without it never fails on the
     * pinned intent.
     */
    private static final String PLAY_STORE_PACKAGE = "com.android.vending";

    /**
     * The purchase gate. True only when a purchase was recorded: the one-time prime key
     * ("is_purchased") or an active subscription ("is_sub_user"), both written by the billing
     * listeners after Play Billing reports the purchase. A value of another type counts as not
     * purchased.
     */
    public static boolean isPrimeUser(Context context) {
        try {
            return LauncherPrefs.getBooleanCustomDefault(context, "is_purchased", false)
                    || LauncherPrefs.getBooleanCustomDefault(context, "is_sub_user", false);
        } catch (ClassCastException e) {
            return false;
        }
    }

    public static boolean isInstalledPackage(Context context, String packageName) {
        // Null or empty names count as not installed, without asking the package manager.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // Flags 0: only whether the package exists matters. A package the platform's
            // visibility rules hide from this app also reads as not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the url in the Play Store when it is installed, otherwise in whatever handles it
     * (a browser). A market:// url with no store to take it is rewritten to the web page.
     */
    public static void gotoGooglePlayByUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Needed because the context may not be an activity, and starting from one that isn't
        // requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (isInstalledPackage(context, PLAY_STORE_PACKAGE)) {
            // Pinned so the store opens directly instead of a chooser.
            intent.setPackage(PLAY_STORE_PACKAGE);
            try {
                context.startActivity(intent);
                return;
            } catch (ActivityNotFoundException e) {
                intent.setPackage(null);
            }
        }
        if (url.startsWith("market://")) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/"
                    + url.substring("market://".length())));
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // With no handler at all, the failure is only logged and the user sees nothing.
            e.printStackTrace();
        }
    }

    /**
     * Ends this process; the caller has already started what should come next.
     */
    public static void killSelf(Context context) {
        // The exit below runs only if killProcess returns first.
        Process.killProcess(Process.myPid());
        System.exit(0);
    }

    public static boolean hasUsageStatsPermission(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // No app-ops service reads as not granted.
        if (appOps == null) {
            return false;
        }
        // checkOpNoThrow reports a mode instead of throwing.
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                context.getPackageName());
        // MODE_DEFAULT means the op was never set for this app, so the manifest permission's grant
        // decides.
        if (mode == AppOpsManager.MODE_DEFAULT) {
            return context.checkCallingOrSelfPermission(android.Manifest.permission.PACKAGE_USAGE_STATS)
                    == PackageManager.PERMISSION_GRANTED;
        }
        // MODE_IGNORED, MODE_ERRORED and any other mode all read as not granted.
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    // used by widgets
    /**
     * Offers prime to a user without it when a screen opens, at most once a day per screen
     * (from names the screen).
     */
    public static void showPremiumDialog(android.app.Activity activity, String from) {
        // The key carries the screen name, so each screen keeps its own reminder interval.
        if (isPrimeUser(activity) || !theme.util.WallpaperUtils.shouldRemindAfterInterval(activity, "premium_dialog_" + from)) {
            return;
        }
        com.torrovex.ad.billing.PrimeActivity.launch(activity);
    }
}
