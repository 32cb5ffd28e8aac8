package theme.util;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import common.AppUtils;

/**
 * Helpers of the theme store: the network state, dp sizes, the navigation bar, setting a theme's
 * wallpaper from its resources, the drawables of an unpacked zip theme, and starting the screens
 * that open, launch or uninstall a package.
 */
public final class NetworkUtils {
    private static final String TAG = "NetworkUtils";

    // whether the screen is at least 1.97 times as long as it is wide; measured once per process
    public static boolean tallScreen;
    /**
     * Marks that tallScreen has been measured; until then tallScreen stays false whatever the
     * screen.
     */
    public static boolean tallScreenChecked;
    // StateListDrawable.getStateDrawable is public from Android 10
    public static boolean directStateAccess = Build.VERSION.SDK_INT >= 29;
    public static boolean playStoreAvailable;
    public static boolean initialized;

    private NetworkUtils() {
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service is treated as offline.
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network counts as offline.
        return info != null && info.isConnected();
    }

    public static int dpToPx(Context context, float dp) {
        // The added 0.5 rounds positive sizes to nearest: 3 dp at density 2.625 gives 7.875 + 0.5,
        // which becomes 8.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dipToPx(Context context, float dip) {
        return dpToPx(context, dip);
    }

    public static int getNavigationBarHeight(Context context) {
        return getNavigationBarHeight(context.getResources());
    }

    public static int getNavigationBarHeight(Resources resources) {
        // The platform's own dimen, looked up by name; an id of 0 means the system has none, and
        // the height is then 0.
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /**
     * Home and lock screen wallpapers can be set apart from Android 7.
     */
    public static boolean supportsWallpaperTargets() {
        return Build.VERSION.SDK_INT >= 24;
    }

    /**
     * WallpaperManager.setStream takes the which-wallpaper flags from Android 7.
     */
    public static boolean supportsWallpaperFlags() {
        return Build.VERSION.SDK_INT >= 24;
    }

    /**
     * A drawable of the unpacked zip theme themeName: the PNG named drawName in its folder, or
     * null when the theme has none.
     */
    public static Drawable getZipThemeDrawable(String drawName, String themeName) {
        if (TextUtils.isEmpty(drawName) || TextUtils.isEmpty(themeName)) {
            return null;
        }
        // themeFilePath is joined as it is, so it must end with a separator for the path to be
        // <root>/<theme>/<name>.png.
        File file = new File(AppUtils.themeFilePath + themeName + File.separator + drawName + ".png");
        if (!file.exists()) {
            return null;
        }
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
            if (bitmap == null) {
                return null;
            }
            return new BitmapDrawable(Resources.getSystem(), bitmap);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    // ---- wallpaper from a theme's (or this app's) resources ----

    public static void setWallpaperResource(Activity activity, Resources resources, int resId) {
        setWallpaperFromResource(activity, resources, resId);
    }

    /**
     * Like setWallpaperResource, this method and the next three only forward to
     * setWallpaperFromResource.
     */
    public static void applyThemeWallpaper(Activity activity, Resources resources, int resId) {
        setWallpaperFromResource(activity, resources, resId);
    }

    public static void applyWallpaper(Activity activity, Resources resources, int resId) {
        setWallpaperFromResource(activity, resources, resId);
    }

    public static void setWallpaper(Context context, Resources resources, int resId) {
        setWallpaperFromResource(context, resources, resId);
    }

    public static void applyTheme(Context context, Resources resources, int wallpaperResId) {
        setWallpaperFromResource(context, resources, wallpaperResId);
    }

    /**
     * Sets the drawable resId of resources as the wallpaper. Does nothing without a context (a
     * fragment already detached) or a resource.
     */
    public static void setWallpaperFromResource(Context context, Resources resources, int resId) {
        if (context == null || resources == null || resId == 0) {
            return;
        }
        WallpaperManager manager = WallpaperManager.getInstance(context.getApplicationContext());
        try (InputStream stream = resources.openRawResource(resId)) {
            // setStream without flags replaces the system wallpaper; a missing SET_WALLPAPER
            // permission lands in the SecurityException branch.
            manager.setStream(stream);
        } catch (IOException | Resources.NotFoundException | SecurityException e) {
            // Failures are only logged; callers get no signal.
            Log.w(TAG, "set wallpaper failed", e);
        }
    }

    // ---- packages and links ----

    /**
     * Starts intent when some activity handles it; false when none does.
     */
    public static boolean canHandle(Context context, Intent intent) {
        // With no handler, false comes back without any attempt to start.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        return start(context, intent);
    }

    public static void launchPackage(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        // null when the package isn't installed or has no launcher activity; nothing happens then.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            start(context, intent);
        }
    }

    /**
     * A local theme's id is its package name: the theme app is launched.
     */
    public static void openTheme(Context context, String themeId) {
        launchPackage(context, themeId);
    }

    public static void openLink(Context context, String link) {
        if (TextUtils.isEmpty(link)) {
            return;
        }
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }

    /**
     * Asks the system to uninstall an installed theme package.
     */
    public static void uninstallPackage(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        try {
            // Only an installed package gets the uninstall screen; an unknown one returns
            // silently.
            context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        // ACTION_DELETE with a package: URI opens the system's uninstall confirmation.
        start(context, new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName)));
    }

    /**
     * The installed theme package behind a theme list entry: it is removed by the system.
     */
    public static void openPackage(Context context, String packageName) {
        uninstallPackage(context, packageName);
    }

    private static boolean start(Context context, Intent intent) {
        // Starting from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, otherwise
        // startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            return false;
        }
    }
}
