package app.launcher.helpers;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

/**
 * System bar helpers (colours, icon appearance, insets), dp/px conversion, and the platform
 * checks the screens share.
 */
public final class StatusBarUtils {
    /** Window flags for a coloured status bar (FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS) exist. */
    public static final boolean isTranslucentSupported = Build.VERSION.SDK_INT >= 21;
    /** ScriptIntrinsicBlur is available. */
    public static final boolean supportsBlur = Build.VERSION.SDK_INT >= 17;
    /** SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists, so clearing it means something. */
    public static final boolean clearSystemUi = Build.VERSION.SDK_INT >= 23;
    /**
     * Same test as isTranslucentSupported: Android 5 (API 21) and above.
     */
    public static final boolean ATLEAST_LOLLIPOP = Build.VERSION.SDK_INT >= 21;
    /** From Android 10 apps can no longer switch Wi-Fi, so the Wi-Fi switch is left out. */
    public static final boolean isWifiHidden = Build.VERSION.SDK_INT >= 29;
    /** The system has a dark theme for its bars (Android 10 and above). */
    public static final boolean statusBarValue = Build.VERSION.SDK_INT >= 29;
    /** Do Not Disturb access (notification policy) exists (Android 7 and above). */
    public static final boolean enabled = Build.VERSION.SDK_INT >= 24;
    /** Canvas.drawRoundRect with float bounds is available. */
    public static final boolean useRoundedBackground = Build.VERSION.SDK_INT >= 21;
    /** Dangerous permissions are granted at run time (Android 6 and above). */
    public static final boolean requiresPermissionCheck = Build.VERSION.SDK_INT >= 23;
    /**
     * Same test as requiresPermissionCheck.
     */
    public static final boolean needCheckPermission = Build.VERSION.SDK_INT >= 23;
    /** Before Lollipop. */
    public static final boolean isLegacyDevice = Build.VERSION.SDK_INT < 21;

    /**
     * The platform honours this flag from API 23 and the navigation one below from API 26.
     */
    private static final int LIGHT_STATUS_BAR = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
    private static final int LIGHT_NAVIGATION_BAR = View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;

    /** Application context remembered from the last window or context handed to these helpers. */
    private static Context appContext;

    private StatusBarUtils() {
    }

    /**
     * Keeps the application context, so the static field never holds an Activity. A null context
     * leaves the previous value in place.
     */
    private static void remember(Context context) {
        if (context != null) {
            Context app = context.getApplicationContext();
            appContext = app != null ? app : context;
        }
    }

    // ----- dp / px -----

    public static int dpToPx(float dp, DisplayMetrics metrics) {
        // Rounded to the nearest pixel. For example, 24dp at density 2.75 gives 66 px, and 1.5dp
        // at density 3 gives 4.5, which rounds to 5.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics));
    }

    /**
     * Alias of dpToPx.
     */
    public static int pxFromDp(float dp, DisplayMetrics metrics) {
        return dpToPx(dp, metrics);
    }

    /** Height of the status bar from the system's status_bar_height dimen, else 24dp. */
    public static int getStatusBarHeight(Context context) {
        remember(context);
        Resources res = context.getResources();
        // getIdentifier returns 0 when the platform has no such dimen, and then the 24dp fallback
        // applies.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            int height = res.getDimensionPixelSize(id);
            if (height > 0) {
                return height;
            }
        }
        // For example, 72 px at density 3.
        return dpToPx(24.0f, res.getDisplayMetrics());
    }

    // ----- bar colours -----

    /** Status bar drawn by the app, fully transparent. */
    public static void setTransparentStatusBar(Window window) {
        remember(window.getContext());
        // FLAG_TRANSLUCENT_STATUS overrides the bar colour. It is cleared, and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS added, so that setStatusBarColor takes effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /** Navigation bar drawn by the app, fully transparent. */
    public static void setTransparentNavigationBar(Window window) {
        remember(window.getContext());
        // Same reason as the status bar: the translucent flag would override
        // setNavigationBarColor.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(Color.TRANSPARENT);
    }

    /** Transparent status bar whose icons follow the day/night mode: dark by day, light at night. */
    public static void setupStatusBar(Window window) {
        setTransparentStatusBar(window);
        // A light appearance means dark icons, so day mode gets true and night mode false.
        controller(window).setAppearanceLightStatusBars(!isNightMode(window.getContext()));
    }

    /** Transparent navigation bar whose buttons follow the day/night mode. */
    public static void setupNavigationBar(Window window) {
        setTransparentNavigationBar(window);
        controller(window).setAppearanceLightNavigationBars(!isNightMode(window.getContext()));
    }

    /** Transparent status bar with white icons (whiteIcons) or dark ones, for a toolbar drawn under it. */
    public static void setupStatusBar(Activity activity, boolean whiteIcons) {
        setTransparentStatusBar(activity.getWindow());
        setStatusBarTextWhite(activity, whiteIcons);
    }

    /** Same as {@link #setupStatusBar(Activity, boolean)}. */
    public static void applyStatusBarStyle(Activity activity, boolean whiteIcons) {
        setupStatusBar(activity, whiteIcons);
    }

    /** White status bar icons (light content) for the given decor view, or dark ones. */
    public static void setupStatusBar(View decorView, boolean whiteIcons) {
        // Inverted: white icons means the light-status flag is cleared.
        setLightStatusBar(decorView, !whiteIcons);
    }

    /** Both bars transparent with content laid out behind them, or back to fitting inside them. */
    public static void setTranslucentBars(Activity activity, boolean translucent) {
        Window window = activity.getWindow();
        // When translucent is false the bar colours are left as they are; only the fitting is
        // restored.
        if (translucent) {
            setTransparentStatusBar(window);
            setTransparentNavigationBar(window);
        }
        // Passing false lets content draw behind the bars, so views must then pad themselves, as
        // applySystemBarInsets does.
        WindowCompat.setDecorFitsSystemWindows(window, !translucent);
    }

    // ----- icon appearance -----

    public static void setStatusBarTextWhite(Activity activity, boolean white) {
        remember(activity);
        // setAppearanceLightStatusBars(true) gives dark icons, hence the negation.
        controller(activity.getWindow()).setAppearanceLightStatusBars(!white);
    }

    /** Light (white) status bar icons, for content that is dark or a picture. */
    public static void setLightStatusBarIcons(Window window) {
        remember(window.getContext());
        controller(window).setAppearanceLightStatusBars(false);
    }

    /** A light status bar (dark icons) when light, else white icons. */
    public static void setLightStatusBar(View decorView, boolean light) {
        setUiFlags(decorView, LIGHT_STATUS_BAR, light);
    }

    /** Light status and navigation bars (dark icons) when light, else white icons on both. */
    public static void setLightSystemBars(View view, boolean light) {
        setUiFlags(view, LIGHT_STATUS_BAR | LIGHT_NAVIGATION_BAR, light);
    }

    /** Same as {@link #setLightSystemBars(View, boolean)}. */
    public static void setSystemBarAppearance(View view, boolean light) {
        setLightSystemBars(view, light);
    }

    private static void setUiFlags(View view, int flags, boolean on) {
        remember(view.getContext());
        // Read-modify-write, so flags already set on the view (fullscreen, navigation) are kept.
        int ui = view.getSystemUiVisibility();
        view.setSystemUiVisibility(on ? ui | flags : ui & ~flags);
    }

    private static WindowInsetsControllerCompat controller(Window window) {
        return WindowCompat.getInsetsController(window, window.getDecorView());
    }

    private static boolean isNightMode(Context context) {
        // Only NIGHT_YES counts as night; NIGHT_UNDEFINED is treated as day.
        int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }

    // ----- insets -----

    /** Pads the view by the status bar (and cutout) at the top, the navigation bar at the sides and,
     * when bottom is set, at the bottom. */
    public static void applySystemBarInsets(View view, boolean bottom) {
        // This replaces any insets listener already set on the view.
        ViewCompat.setOnApplyWindowInsetsListener(view, new InsetsPaddingListener(bottom));
        // A view that is already attached has had its insets dispatched, so a new dispatch is
        // requested for the listener to run now.
        ViewCompat.requestApplyInsets(view);
    }

    /**
     * Alias of applySystemBarInsets.
     */
    public static void applyStatusBarPadding(View view, boolean bottom) {
        applySystemBarInsets(view, bottom);
    }

    /**
     * Alias of applySystemBarInsets.
     */
    public static void fitStatusBar(View view, boolean bottom) {
        applySystemBarInsets(view, bottom);
    }

    // ----- bitmaps, permissions, activities -----

    /** The drawable's own bitmap, or the drawable drawn at its size (the launcher icon size if none). */
    public static Bitmap drawableToBitmap(Drawable drawable, Context context) {
        remember(context);
        // A bitmap drawable's own bitmap is returned directly rather than redrawn.
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null) {
                return bitmap;
            }
        }
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // Colour and shape drawables report -1 for their size, and createBitmap throws on a size
        // of 0 or less.
        if (width <= 0 || height <= 0) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // The 48dp fallback is used only when the activity service is unavailable.
            int size = am != null ? am.getLauncherLargeIconSize()
                    : dpToPx(48.0f, context.getResources().getDisplayMetrics());
            width = size;
            height = size;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The drawable keeps these bounds after this call.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    public static boolean canDrawOverlays(Context context) {
        remember(context);
        // Settings.canDrawOverlays exists from API 23 only.
        return Settings.canDrawOverlays(context);
    }

    /** Starts the activity; false when nothing handles the intent or starting it is refused. */
    public static boolean tryStartActivity(Context context, Intent intent) {
        remember(context);
        // Starting from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK. The flag is added to
        // the caller's own intent.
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

    // ----- wallpaper -----

    /**
     * Whether a wallpaper other than the system default is in place (a live wallpaper, or a static
     * one set since the device started). Without any context seen yet it answers true, so no
     * wallpaper is replaced blindly.
     */
    public static boolean isWallpaperSet() {
        // Read once into a local, so a concurrent remember() cannot swap it between the check and
        // the use.
        Context context = appContext;
        if (context == null) {
            return true;
        }
        try {
            WallpaperManager wm = WallpaperManager.getInstance(context);
            // A live wallpaper has WallpaperInfo. Otherwise, only a positive id for the system
            // wallpaper counts as set.
            return wm.getWallpaperInfo() != null || wm.getWallpaperId(WallpaperManager.FLAG_SYSTEM) > 0;
        } catch (RuntimeException e) {
            return true;
        }
    }

    /** The device is driven by the monkey: wallpaper changes are skipped then. */
    public static boolean isBusy() {
        return ActivityManager.isUserAMonkey();
    }

    /**
     * MIUI sets a theme's own wallpaper just after a theme change, so a wallpaper applied together
     * with a theme has to wait until that is done.
     */
    public static boolean needsDelay() {
        // Compared to Build.MANUFACTURER ignoring case, so any capitalisation of the maker name
        // matches.
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * Alias of needsDelay.
     */
    public static boolean needWallpaperDelay() {
        return needsDelay();
    }

    /**
     * Alias of needsDelay.
     */
    public static boolean needsApplyDelay() {
        return needsDelay();
    }
}
