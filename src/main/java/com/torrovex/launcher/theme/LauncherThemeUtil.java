package com.torrovex.launcher.theme;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.text.TextUtils;

import com.welrovan.theme.IconThemeBase;

/**
 * The icon theme the launcher applies: a theme package installed on the device (its appfilter
 * and drawables), one of the themes built into this app (the app's own appfilter_* resource), or
 * a theme unpacked on storage (a zip theme). Also merges an icon with a theme's back, mask and
 * upon images.
 */
public class LauncherThemeUtil extends IconThemeBase {
    /**
     * The fallback when a stored outside theme has gone. It starts with "com.oro.launcher.", so
     * isBuiltInTheme treats it as built in.
     */
    public static final String DEFAULT_THEME = "com.oro.launcher.o";

    public LauncherThemeUtil() {
        super();
    }

    /**
     * The theme package stored in the preferences. With checkInstalled, an outside theme package
     * that is not installed and has no unpacked theme files falls back to the default theme.
     */
    public static String getThemePackageName(Context context, boolean checkInstalled) {
        String pkg = IconThemeBase.getDefaultThemePackageName(context);
        // Empty and built-in names are returned as stored, with no package lookup.
        if (!checkInstalled || TextUtils.isEmpty(pkg) || isBuiltInTheme(pkg)) {
            return pkg;
        }
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return pkg;
        } catch (PackageManager.NameNotFoundException e) {
            // A package that is not installed is kept when a theme file name is stored, because
            // that marks an unpacked zip theme.
            return TextUtils.isEmpty(IconThemeBase.getThemeFileName(context)) ? DEFAULT_THEME : pkg;
        }
    }

    /** Themes whose appfilter is a resource of this app. */
    public static boolean isBuiltInTheme(String pkg) {
        return pkg != null && (pkg.startsWith("com.oro.launcher.") || pkg.startsWith("appfilter_")
                || TextUtils.equals(pkg, "com.welrovan.theme.parallax_theme"));
    }

    /** The name of this app's appfilter resource for a built-in theme. */
    public static String getBuiltInAppFilter(String pkg) {
        // pkg must be non-null. The checks run in order and the first match wins, while a name
        // that matches none gets the plain "appfilter".
        if (pkg.startsWith("appfilter_")) {
            return pkg;
        }
        if (pkg.contains("wallpaper_adapter")) {
            return "appfilter_android_wallpaper_adapter";
        }
        if (pkg.endsWith(".o.round")) {
            return "appfilter_android_o_round";
        }
        if (pkg.endsWith(".o.emui")) {
            return "appfilter_android_hw";
        }
        if (pkg.endsWith(".o.square")) {
            return "appfilter_android_square";
        }
        if (pkg.endsWith(".o.teardrop")) {
            return "appfilter_android_teardrop";
        }
        if (pkg.endsWith(".o.ios")) {
            return "appfilter_android_ios";
        }
        // Uses contains rather than endsWith, so names that continue past ".o.s8" also match.
        if (pkg.contains(".o.s8")) {
            return "appfilter_android_s8";
        }
        return "appfilter";
    }

    /**
     * Loads the theme: where its resources come from, its appfilter, drawable list and (for a
     * zip theme) its icon configuration. Threads waiting in waitThemeInitFinish go on once done.
     */
    public void setThemePackage(Context context, String themePackage) {
        mContext = context;
        mCurrentPkg = themePackage;
        mIsZipTheme = false;
        if (isBuiltInTheme(themePackage)) {
            mSkinContext = context;
            mPackageName = context.getPackageName();
            mAppFilter = getBuiltInAppFilter(themePackage);
        } else {
            try {
                // With CONTEXT_IGNORE_SECURITY the theme's resources are read from its own
                // package.
                mSkinContext = context.createPackageContext(themePackage, Context.CONTEXT_IGNORE_SECURITY);
                mPackageName = themePackage;
            } catch (PackageManager.NameNotFoundException e) {
                mSkinContext = context;
                mPackageName = context.getPackageName();
                // Not installed: the resources come from this app, and the theme counts as a zip
                // theme only when a theme file name is stored.
                mIsZipTheme = !TextUtils.isEmpty(IconThemeBase.getThemeFileName(context));
            }
            mAppFilter = "appfilter";
        }
        // Parse failures are only logged, so a broken theme still finishes loading and sets
        // isThemeInitFinish.
        try {
            initByAppfilter(mAppFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        initByDrawable();
        try {
            parseIconCfgFromXML();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Set last, only after all parsing, so waiters go on with a fully loaded theme.
        isThemeInitFinish = true;
    }

    /**
     * The icon scaled by scale on the back image, cut by the mask (opaque mask pixels remove the
     * icon) and covered by the upon image. With backIsMask the back only gives the outline: the
     * icon is kept inside it. The result has the back's size, or the icon's without a back.
     */
    public static Bitmap mergeBitmap(Bitmap back, Bitmap icon, Bitmap upon, Bitmap mask, float scale,
                                     boolean backIsMask) {
        // icon must be non-null, while back, upon and mask may each be null.
        int w = back != null ? back.getWidth() : icon.getWidth();
        int h = back != null ? back.getHeight() : icon.getHeight();
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        // The icon is drawn on its own layer so that the mask and DST_IN cut only the icon and
        // never the back.
        Bitmap layer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas layerCanvas = new Canvas(layer);
        // For a 192 px back at scale 0.75, the icon is 144 px and is placed at offset 24.
        int iw = (int) (w * scale);
        int ih = (int) (h * scale);
        Rect dst = new Rect((w - iw) / 2, (h - ih) / 2, (w + iw) / 2, (h + ih) / 2);
        layerCanvas.drawBitmap(icon, null, dst, paint);
        if (mask != null) {
            // DST_OUT keeps the icon only where the mask is transparent.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            layerCanvas.drawBitmap(mask, null, new Rect(0, 0, w, h), paint);
            paint.setXfermode(null);
        }
        if (back != null && backIsMask) {
            // DST_IN keeps the icon only where the back is opaque, and the back itself is not
            // drawn.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            layerCanvas.drawBitmap(back, null, new Rect(0, 0, w, h), paint);
            paint.setXfermode(null);
        } else if (back != null) {
            canvas.drawBitmap(back, 0, 0, paint);
        }
        canvas.drawBitmap(layer, 0, 0, paint);
        // The layer is freed at once, and only result is handed back.
        layer.recycle();
        if (upon != null) {
            canvas.drawBitmap(upon, null, new Rect(0, 0, w, h), paint);
        }
        return result;
    }

    /** The icon cut by the mask (opaque mask pixels remove it) and covered by the upon image. */
    public static Bitmap maskBitmap(Bitmap icon, Bitmap mask, Bitmap upon) {
        // A null icon gives null here, whereas mergeBitmap needs an icon.
        if (icon == null) {
            return null;
        }
        return mergeBitmap(null, icon.isMutable() ? icon : icon.copy(Bitmap.Config.ARGB_8888, true),
                upon, mask, 1f, false);
    }
}
