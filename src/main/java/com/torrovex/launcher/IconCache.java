package com.torrovex.launcher;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.UserHandle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.palette.graphics.Palette;

import adaptive.AdaptiveIconDrawable;
import app.icon.ChangeIconHelper;
import app.dock.LauncherUtils;
import app.launcher.helpers.TaskExecutor;
import ui.ActivityReleaser;
import layer.ChildDrawable;

import com.welrovan.oreo.R;
import com.welrovan.theme.IconThemeBase;
import com.torrovex.launcher.allapps.AlphabeticalAppsList;
import com.torrovex.launcher.compat.LauncherActivityInfoCompat;
import com.torrovex.launcher.compat.LauncherAppsCompat;
import com.torrovex.launcher.compat.UserHandleCompat;
import com.torrovex.launcher.compat.UserManagerCompat;
import com.torrovex.launcher.graphics.IconNormalizer;
import com.torrovex.launcher.graphics.LauncherIcons;
import com.torrovex.launcher.model.PackageItemInfo;
import com.torrovex.launcher.theme.LauncherThemeUtil;
import com.torrovex.launcher.util.ComponentKey;
import com.torrovex.launcher.util.FileUtil;
import com.torrovex.launcher.util.OsUtil;
import com.torrovex.launcher.util.Provider;
import com.torrovex.launcher.util.Themes;
import com.torrovex.launcher.util.WordLocaleUtils;
import com.torrovex.launcher.welcomeguide.QuickSettingFragment;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.Stack;
import java.util.regex.Pattern;

import shape.DockShape;
import shape.IconShapeHelper;

/**
 * 图标布局缓存
 */
public final class IconCache {

    private static final String TAG = "Launcher.IconCache";

    private static final int INITIAL_ICON_CACHE_CAPACITY = 50;

    // 正则：匹配英文字母
    public static final Pattern sLetterPattern = Pattern.compile("[a-zA-Z]+");
    private final Canvas mLowResCanvas;
    private final Paint mLowResPaint;
    private final HashMap<ComponentKey, IconCache$CacheEntry> mCache = new HashMap<>(INITIAL_ICON_CACHE_CAPACITY);
    // 默认图标列表
    private final HashMap<UserHandle, Bitmap> mDefaultIcons;
    // 加载图标缓存
    private final BitmapFactory.Options mLowResOptions;
    private final LauncherThemeUtil mThemeUtil;
    // 应用主题Pkg包名
    public final String mThemePkgName;
    // 应用主题文件名称
    public final String mThemeFileName;
    private final int mPackageBgColor;
    final Handler mWorkerHandler;
    static final Object ICON_UPDATE_TOKEN = new Object();
    private final LauncherAppsCompat mLauncherApps;
    final UserManagerCompat mUserManager;
    final IconCache$IconDB mIconDb;
    final MainThreadExecutor mMainThreadExecutor = new MainThreadExecutor();
    private final PackageManager mPackageManager;
    private int colorBg = 0xFF3DDB84;
    private int colorFg = 0xFF073042;
    private final ArrayList<Integer> morandiBgColors = new ArrayList<>();
    private final ArrayList<Integer> morandiFgColors = new ArrayList<>();
    private final Context mContext;
    private final int mIconDpi;
    private final IconProvider mIconProvider;
    private final int mActivityBgColor;
    private final IconShapeHelper iconShapeHelper;
    public boolean hasThemeCalendarSupport = false;

    /**
     * 图标初始化
     */
    public IconCache(final Context context, InvariantDeviceProfile inv) {
        mContext = context;
        mPackageManager = context.getPackageManager();
        mUserManager = UserManagerCompat.getInstance(context);
        mLauncherApps = LauncherAppsCompat.getInstance(context);
        mThemeUtil = new LauncherThemeUtil();
        mThemeFileName = IconThemeBase.getThemeFileName(context);
        mThemePkgName = LauncherThemeUtil.getThemePackageName(context, false);
        // 初始化主题信息
        TaskExecutor.execute(() -> initTheme(this));

        // need to set mIconDpi before getting default icon
        mIconDpi = inv.fillResIconDpi;

        // 数据库相关操作
        mIconDb = new IconCache$IconDB(context, inv.iconBitmapSize);
        mDefaultIcons = new HashMap<>();
        mLowResCanvas = new Canvas();
        mLowResPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        mIconProvider = (IconProvider) Utilities.getOverrideObject(context, IconProvider.class,
                R.string.icon_provider_class);

        mWorkerHandler = new Handler(LauncherModel.sWorkerThread.getLooper());
        mActivityBgColor = Themes.getAttrColor(new ContextThemeWrapper(context, R.style.LauncherTheme), R.attr.colorPrimary);
        mPackageBgColor = Themes.getAttrColor(new ContextThemeWrapper(context, R.style.WidgetContainerTheme), R.attr.colorPrimary);
        // 低质量图片加载
        mLowResOptions = new BitmapFactory.Options();
        // Matches the opaque RGB_565 low-res bitmaps that generateLowResIcon writes.
        mLowResOptions.inPreferredConfig = Bitmap.Config.RGB_565;

        iconShapeHelper = new IconShapeHelper(context, inv.iconBitmapSize);

        // Background and foreground lists are parallel, 15 pairs in all. iconHandle reads both at
        // the same index, so entries must be added in pairs.
        morandiBgColors.add(0xFFFDCD4E);
        morandiFgColors.add(0xFFFFFFFF);

        morandiBgColors.add(0xFFDD7547);
        morandiFgColors.add(0xFFFFFFFF);

        morandiBgColors.add(0xFF5A6FA4);
        morandiFgColors.add(0xFFFFFFFF);

        morandiBgColors.add(0xFF4D9FAC);
        morandiFgColors.add(0xFFFFFFFF);

        morandiBgColors.add(0xFF436D79);
        morandiFgColors.add(0xFFFFFFFF);

        morandiBgColors.add(0xFF9F5627);
        morandiFgColors.add(0xFFFFFFFF);

        morandiBgColors.add(0xFFFDCD4E);
        morandiFgColors.add(0xFF592E16);

        morandiBgColors.add(0xFFFDCD4E);
        morandiFgColors.add(0xFFDD7547);

        morandiBgColors.add(0xFF5A6FA4);
        morandiFgColors.add(0xFFFDCD4E);

        morandiBgColors.add(0xFFDD7547);
        morandiFgColors.add(0xFF592E16);

        morandiBgColors.add(0xFF4D9FAC);
        morandiFgColors.add(0xFFFDCD4E);

        morandiBgColors.add(0xFFFFFFFF);
        morandiFgColors.add(0xFF4D9FAC);

        morandiBgColors.add(0xFFFFFFFF);
        morandiFgColors.add(0xFF5A6FA4);

        morandiBgColors.add(0xFFFFFFFF);
        morandiFgColors.add(0xFFFDCD4E);

        morandiBgColors.add(0xFFFFFFFF);
        morandiFgColors.add(0xFFDD7547);
    }

    /**
     * Runs on a background thread started by the constructor. A bundled theme archive is unpacked
     * only when its directory is missing. Any failure is printed and swallowed, leaving the theme
     * maps as they were.
     */
    public static void initTheme(IconCache iconCache) {
        String iconPackName = iconCache.mThemeFileName;
        Context context = iconCache.mContext;
        try {
            if (TextUtils.equals(iconPackName, "Oppo Theme")) {
                File file = new File(FileUtil.THEME_FILE_PATH + iconPackName);
                if (!file.exists()) {
                    FileUtil.upZipInternalTheme(context, iconPackName, file);
                }
            }
            IconThemeBase iconTheme = iconCache.mThemeUtil;
            iconTheme.setThemePackage(context, iconCache.mThemePkgName);
            iconCache.appendCustomDrawerMap();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rows are keyed by the flattened component name and profile serial. lastUpdated and version
     * are compared by updateDbIcons to detect stale rows.
     */
    private void addIconToDB(ContentValues values, ComponentName key,
                             PackageInfo info, long userSerial) {
        values.put("componentName", key.flattenToString());
        values.put("profileId", userSerial);
        values.put("lastUpdated", info.lastUpdateTime);
        values.put("version", info.versionCode);
        mIconDb.insertOrReplace(values);
    }

    /**
     * Remaps drawable names in the theme's drawable map to the variants of the active app filter.
     * The five default dock apps are mapped to the filter's dock icons. Components that
     * getDefaultDockCN returns empty for are skipped. Without a drawable map nothing is changed.
     */
    private void appendCustomDrawerMap() {
        HashMap<String, String> mDrawableMap = null;
        String appFilter = mThemeUtil.getAppFilter();
        mDrawableMap = mThemeUtil.getmDrawableMap();
        if (mDrawableMap == null)
            return;
        Context context = mContext;
        if (TextUtils.equals(appFilter, "appfilter_android_wallpaper_adapter")) {
            mDrawableMap.put("com.welrovan.oreo:drawable/ic_prime_key", "com.welrovan.oreo:drawable/wp_ic_prime_key");
            mDrawableMap.put("com.welrovan.oreo:drawable/all_apps_button_icon", "com.welrovan.oreo:drawable/wp_allapps");
            mDrawableMap.put("com.welrovan.oreo:drawable/desktop_theme", "com.welrovan.oreo:drawable/wp_desktop_theme");
            mDrawableMap.put("com.welrovan.oreo:drawable/launcher_setting", "com.welrovan.oreo:drawable/wp_launcher_setting");
            mDrawableMap.put("com.welrovan.oreo:drawable/app_lock_icon", "com.welrovan.oreo:drawable/wp_app_lock_icon");
            mDrawableMap.put("com.welrovan.oreo:drawable/auto_wallpaper_icon", "com.welrovan.oreo:drawable/wp_auto_wallpaper_icon");
            mDrawableMap.put("com.welrovan.oreo:drawable/desktop_news", "com.welrovan.oreo:drawable/wp_desktop_news");
            mDrawableMap.put("com.welrovan.oreo:drawable/ic_hide_app", "com.welrovan.oreo:drawable/wp_ic_hide_app");
            mDrawableMap.put("com.welrovan.oreo:drawable/ic_quick_setting", "com.welrovan.oreo:drawable/wp_ic_quick_setting");
            mDrawableMap.put("com.welrovan.oreo:drawable/ic_tool_box_eye_protection", "com.welrovan.oreo:drawable/wp_ic_tool_box_eye_protection");
            mDrawableMap.put("com.welrovan.oreo:drawable/icon_round_corner", "com.welrovan.oreo:drawable/wp_icon_round_corner");

            String res = IconThemeBase.getDefaultDockCN(context, "default_dialer_cn");
            if (!TextUtils.isEmpty(res))
                mDrawableMap.put(res, "wp_theme_phone");
            res = IconThemeBase.getDefaultDockCN(context, "default_sms_cn");
            if (!TextUtils.isEmpty(res))
                mDrawableMap.put(res, "wp_theme_sms");
            res = IconThemeBase.getDefaultDockCN(context, "default_contacts_cn");
            if (!TextUtils.isEmpty(res))
                mDrawableMap.put(res, "wp_theme_contacts");
            res = IconThemeBase.getDefaultDockCN(context, "default_camera_cn");
            if (!TextUtils.isEmpty(res))
                mDrawableMap.put(res, "wp_theme_camera");
            res = IconThemeBase.getDefaultDockCN(context, "default_browser_cn");
            if (!TextUtils.isEmpty(res))
                mDrawableMap.put(res, "wp_theme_browser");
        } else if (TextUtils.equals(appFilter, "appfilter_android_o_round")) {
            mDrawableMap.put("com.welrovan.oreo:drawable/desktop_theme", "com.welrovan.oreo:drawable/theme_round_theme");
            mDrawableMap.put("com.welrovan.oreo:drawable/launcher_setting", "com.welrovan.oreo:drawable/theme_round_setting");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_tear_theme", "com.welrovan.oreo:drawable/theme_round_theme");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_tear_setting", "com.welrovan.oreo:drawable/theme_round_setting");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_square_theme", "com.welrovan.oreo:drawable/theme_round_theme");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_square_setting", "com.welrovan.oreo:drawable/theme_round_setting");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_s8_theme", "com.welrovan.oreo:drawable/theme_round_theme");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_s8_setting", "com.welrovan.oreo:drawable/theme_round_setting");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_ios_theme", "com.welrovan.oreo:drawable/theme_round_theme");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_ios_setting", "com.welrovan.oreo:drawable/theme_round_setting");
            mDrawableMap.put("com.welrovan.oreo:drawable/hw_theme_setting", "com.welrovan.oreo:drawable/theme_round_setting");

            //增加一\二\三\四等样式切换适配
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_tear_phone", "com.welrovan.oreo:drawable/theme_phone");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_square_phone", "com.welrovan.oreo:drawable/theme_phone");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_s8_phone", "com.welrovan.oreo:drawable/theme_phone");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_ios_phone", "com.welrovan.oreo:drawable/theme_phone");
            mDrawableMap.put("com.welrovan.oreo:drawable/hw_theme_phone", "com.welrovan.oreo:drawable/theme_phone");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_tear_sms", "com.welrovan.oreo:drawable/theme_sms");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_square_sms", "com.welrovan.oreo:drawable/theme_sms");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_s8_sms", "com.welrovan.oreo:drawable/theme_sms");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_ios_sms", "com.welrovan.oreo:drawable/theme_sms");
            mDrawableMap.put("com.welrovan.oreo:drawable/hw_theme_sms", "com.welrovan.oreo:drawable/theme_sms");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_tear_contacts", "com.welrovan.oreo:drawable/theme_contacts");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_square_contacts", "com.welrovan.oreo:drawable/theme_contacts");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_s8_contacts", "com.welrovan.oreo:drawable/theme_contacts");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_ios_contacts", "com.welrovan.oreo:drawable/theme_contacts");
            mDrawableMap.put("com.welrovan.oreo:drawable/hw_theme_contacts", "com.welrovan.oreo:drawable/theme_contacts");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_tear_browser", "com.welrovan.oreo:drawable/theme_browser");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_square_browser", "com.welrovan.oreo:drawable/theme_browser");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_s8_browser", "com.welrovan.oreo:drawable/theme_browser");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_ios_browser", "com.welrovan.oreo:drawable/theme_browser");
            mDrawableMap.put("com.welrovan.oreo:drawable/hw_theme_browser", "com.welrovan.oreo:drawable/theme_browser");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_tear_camera", "com.welrovan.oreo:drawable/theme_round_camera");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_square_camera", "com.welrovan.oreo:drawable/theme_round_camera");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_s8_camera", "com.welrovan.oreo:drawable/theme_round_camera");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_ios_camera", "com.welrovan.oreo:drawable/theme_round_camera");
            mDrawableMap.put("com.welrovan.oreo:drawable/hw_theme_camera", "com.welrovan.oreo:drawable/theme_round_camera");


            String res = IconThemeBase.getDefaultDockCN(context, "default_dialer_cn");
            if (!TextUtils.isEmpty(res))
                mDrawableMap.put(res, "theme_phone");
            res = IconThemeBase.getDefaultDockCN(context, "default_sms_cn");
            if (!TextUtils.isEmpty(res))
                mDrawableMap.put(res, "theme_sms");
            res = IconThemeBase.getDefaultDockCN(context, "default_contacts_cn");
            if (!TextUtils.isEmpty(res))
                mDrawableMap.put(res, "theme_contacts");
            res = IconThemeBase.getDefaultDockCN(context, "default_camera_cn");
            if (!TextUtils.isEmpty(res))
                mDrawableMap.put(res, "theme_camera");
            res = IconThemeBase.getDefaultDockCN(context, "default_browser_cn");
            if (!TextUtils.isEmpty(res))
                mDrawableMap.put(res, "theme_browser");
        } else if (TextUtils.equals(appFilter, "appfilter_android_hw")) {
            mDrawableMap.put("com.welrovan.oreo:drawable/desktop_theme", "com.welrovan.oreo:drawable/hw_desktop_theme");
            mDrawableMap.put("com.welrovan.oreo:drawable/launcher_setting", "com.welrovan.oreo:drawable/hw_theme_setting");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_round_theme", "com.welrovan.oreo:drawable/hw_desktop_theme");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_tear_theme", "com.welrovan.oreo:drawable/hw_desktop_theme");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_tear_setting", "com.welrovan.oreo:drawable/hw_theme_setting");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_square_theme", "com.welrovan.oreo:drawable/hw_desktop_theme");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_square_setting", "com.welrovan.oreo:drawable/hw_theme_setting");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_s8_theme", "com.welrovan.oreo:drawable/hw_desktop_theme");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_s8_setting", "com.welrovan.oreo:drawable/hw_theme_setting");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_ios_theme", "com.welrovan.oreo:drawable/hw_desktop_theme");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_ios_setting", "com.welrovan.oreo:drawable/hw_theme_setting");

            //增加一\二\三\四等样式切换适配
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_phone", "com.welrovan.oreo:drawable/hw_theme_phone");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_tear_phone", "com.welrovan.oreo:drawable/hw_theme_phone");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_square_phone", "com.welrovan.oreo:drawable/hw_theme_phone");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_s8_phone", "com.welrovan.oreo:drawable/hw_theme_phone");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_ios_phone", "com.welrovan.oreo:drawable/hw_theme_phone");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_sms", "com.welrovan.oreo:drawable/hw_theme_sms");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_tear_sms", "com.welrovan.oreo:drawable/hw_theme_sms");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_square_sms", "com.welrovan.oreo:drawable/hw_theme_sms");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_s8_sms", "com.welrovan.oreo:drawable/hw_theme_sms");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_ios_sms", "com.welrovan.oreo:drawable/hw_theme_sms");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_contacts", "com.welrovan.oreo:drawable/hw_theme_contacts");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_tear_contacts", "com.welrovan.oreo:drawable/hw_theme_contacts");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_square_contacts", "com.welrovan.oreo:drawable/hw_theme_contacts");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_s8_contacts", "com.welrovan.oreo:drawable/hw_theme_contacts");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_ios_contacts", "com.welrovan.oreo:drawable/hw_theme_contacts");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_browser", "com.welrovan.oreo:drawable/hw_theme_browser");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_tear_browser", "com.welrovan.oreo:drawable/hw_theme_browser");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_square_browser", "com.welrovan.oreo:drawable/hw_theme_browser");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_s8_browser", "com.welrovan.oreo:drawable/hw_theme_browser");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_ios_browser", "com.welrovan.oreo:drawable/hw_theme_browser");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_round_camera", "com.welrovan.oreo:drawable/hw_theme_camera");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_tear_camera", "com.welrovan.oreo:drawable/hw_theme_camera");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_square_camera", "com.welrovan.oreo:drawable/hw_theme_camera");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_s8_camera", "com.welrovan.oreo:drawable/hw_theme_camera");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_ios_camera", "com.welrovan.oreo:drawable/hw_theme_camera");


            String res = IconThemeBase.getDefaultDockCN(context, "default_dialer_cn");
            if (!TextUtils.isEmpty(res))
                mDrawableMap.put(res, "hw_theme_phone");
            res = IconThemeBase.getDefaultDockCN(context, "default_sms_cn");
            if (!TextUtils.isEmpty(res))
                mDrawableMap.put(res, "hw_theme_sms");
            res = IconThemeBase.getDefaultDockCN(context, "default_contacts_cn");
            if (!TextUtils.isEmpty(res))
                mDrawableMap.put(res, "hw_theme_contacts");
            res = IconThemeBase.getDefaultDockCN(context, "default_camera_cn");
            if (!TextUtils.isEmpty(res))
                mDrawableMap.put(res, "hw_theme_camera");
            res = IconThemeBase.getDefaultDockCN(context, "default_browser_cn");
            if (!TextUtils.isEmpty(res))
                mDrawableMap.put(res, "hw_theme_browser");
        } else if (TextUtils.equals(appFilter, "appfilter_android_teardrop")) {
            mDrawableMap.put("com.welrovan.oreo:drawable/desktop_theme", "com.welrovan.oreo:drawable/theme_tear_theme");
            mDrawableMap.put("com.welrovan.oreo:drawable/launcher_setting", "com.welrovan.oreo:drawable/theme_tear_setting");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_round_theme", "com.welrovan.oreo:drawable/theme_tear_theme");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_round_setting", "com.welrovan.oreo:drawable/theme_tear_setting");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_square_theme", "com.welrovan.oreo:drawable/theme_tear_theme");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_square_setting", "com.welrovan.oreo:drawable/theme_tear_setting");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_s8_theme", "com.welrovan.oreo:drawable/theme_tear_theme");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_s8_setting", "com.welrovan.oreo:drawable/theme_tear_setting");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_ios_theme", "com.welrovan.oreo:drawable/theme_tear_theme");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_ios_setting", "com.welrovan.oreo:drawable/theme_tear_setting");
            //增加一\二\三\四等样式切换适配
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_phone", "com.welrovan.oreo:drawable/theme_tear_phone");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_square_phone", "com.welrovan.oreo:drawable/theme_tear_phone");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_s8_phone", "com.welrovan.oreo:drawable/theme_tear_phone");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_ios_phone", "com.welrovan.oreo:drawable/theme_tear_phone");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_sms", "com.welrovan.oreo:drawable/theme_tear_sms");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_square_sms", "com.welrovan.oreo:drawable/theme_tear_sms");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_s8_sms", "com.welrovan.oreo:drawable/theme_tear_sms");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_ios_sms", "com.welrovan.oreo:drawable/theme_tear_sms");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_contacts", "com.welrovan.oreo:drawable/theme_tear_contacts");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_square_contacts", "com.welrovan.oreo:drawable/theme_tear_contacts");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_s8_contacts", "com.welrovan.oreo:drawable/theme_tear_contacts");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_ios_contacts", "com.welrovan.oreo:drawable/theme_tear_contacts");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_browser", "com.welrovan.oreo:drawable/theme_tear_browser");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_square_browser", "com.welrovan.oreo:drawable/theme_tear_browser");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_s8_browser", "com.welrovan.oreo:drawable/theme_tear_browser");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_ios_browser", "com.welrovan.oreo:drawable/theme_tear_browser");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_round_camera", "com.welrovan.oreo:drawable/theme_tear_camera");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_square_camera", "com.welrovan.oreo:drawable/theme_tear_camera");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_s8_camera", "com.welrovan.oreo:drawable/theme_tear_camera");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_ios_camera", "com.welrovan.oreo:drawable/theme_tear_camera");


            String res = IconThemeBase.getDefaultDockCN(context, "default_dialer_cn");
            if (!TextUtils.isEmpty(res))
                mDrawableMap.put(res, "theme_tear_phone");
            res = IconThemeBase.getDefaultDockCN(context, "default_sms_cn");
            if (!TextUtils.isEmpty(res))
                mDrawableMap.put(res, "theme_tear_sms");
            res = IconThemeBase.getDefaultDockCN(context, "default_contacts_cn");
            if (!TextUtils.isEmpty(res))
                mDrawableMap.put(res, "theme_tear_contacts");
            res = IconThemeBase.getDefaultDockCN(context, "default_camera_cn");
            if (!TextUtils.isEmpty(res))
                mDrawableMap.put(res, "theme_tear_camera");
            res = IconThemeBase.getDefaultDockCN(context, "default_browser_cn");
            if (!TextUtils.isEmpty(res))
                mDrawableMap.put(res, "theme_tear_browser");
        } else if (TextUtils.equals(appFilter, "appfilter_android_square")) {
            mDrawableMap.put("com.welrovan.oreo:drawable/desktop_theme", "com.welrovan.oreo:drawable/theme_square_theme");
            mDrawableMap.put("com.welrovan.oreo:drawable/launcher_setting", "com.welrovan.oreo:drawable/theme_square_setting");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_round_theme", "com.welrovan.oreo:drawable/theme_square_theme");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_round_setting", "com.welrovan.oreo:drawable/theme_square_setting");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_tear_theme", "com.welrovan.oreo:drawable/theme_square_theme");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_tear_setting", "com.welrovan.oreo:drawable/theme_square_setting");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_s8_theme", "com.welrovan.oreo:drawable/theme_square_theme");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_s8_setting", "com.welrovan.oreo:drawable/theme_square_setting");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_ios_theme", "com.welrovan.oreo:drawable/theme_square_theme");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_ios_setting", "com.welrovan.oreo:drawable/theme_square_setting");

            //增加一\二\三\四等样式切换适配
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_phone", "com.welrovan.oreo:drawable/theme_square_phone");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_tear_phone", "com.welrovan.oreo:drawable/theme_square_phone");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_s8_phone", "com.welrovan.oreo:drawable/theme_square_phone");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_ios_phone", "com.welrovan.oreo:drawable/theme_square_phone");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_sms", "com.welrovan.oreo:drawable/theme_square_sms");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_tear_sms", "com.welrovan.oreo:drawable/theme_square_sms");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_s8_sms", "com.welrovan.oreo:drawable/theme_square_sms");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_ios_sms", "com.welrovan.oreo:drawable/theme_square_sms");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_contacts", "com.welrovan.oreo:drawable/theme_square_contacts");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_tear_contacts", "com.welrovan.oreo:drawable/theme_square_contacts");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_s8_contacts", "com.welrovan.oreo:drawable/theme_square_contacts");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_ios_contacts", "com.welrovan.oreo:drawable/theme_square_contacts");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_browser", "com.welrovan.oreo:drawable/theme_square_browser");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_tear_browser", "com.welrovan.oreo:drawable/theme_square_browser");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_s8_browser", "com.welrovan.oreo:drawable/theme_square_browser");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_ios_browser", "com.welrovan.oreo:drawable/theme_square_browser");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_round_camera", "com.welrovan.oreo:drawable/theme_square_camera");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_tear_camera", "com.welrovan.oreo:drawable/theme_square_camera");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_s8_camera", "com.welrovan.oreo:drawable/theme_square_camera");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_ios_camera", "com.welrovan.oreo:drawable/theme_square_camera");


            String res = IconThemeBase.getDefaultDockCN(context, "default_dialer_cn");
            if (!TextUtils.isEmpty(res))
                mDrawableMap.put(res, "theme_square_phone");
            res = IconThemeBase.getDefaultDockCN(context, "default_sms_cn");
            if (!TextUtils.isEmpty(res))
                mDrawableMap.put(res, "theme_square_sms");
            res = IconThemeBase.getDefaultDockCN(context, "default_contacts_cn");
            if (!TextUtils.isEmpty(res))
                mDrawableMap.put(res, "theme_square_contacts");
            res = IconThemeBase.getDefaultDockCN(context, "default_camera_cn");
            if (!TextUtils.isEmpty(res))
                mDrawableMap.put(res, "theme_square_camera");
            res = IconThemeBase.getDefaultDockCN(context, "default_browser_cn");
            if (!TextUtils.isEmpty(res))
                mDrawableMap.put(res, "theme_square_browser");
        } else if (TextUtils.equals(appFilter, "appfilter_android_s8")) {
            mDrawableMap.put("com.welrovan.oreo:drawable/desktop_theme", "com.welrovan.oreo:drawable/theme_s8_theme");
            mDrawableMap.put("com.welrovan.oreo:drawable/launcher_setting", "com.welrovan.oreo:drawable/theme_s8_setting");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_round_theme", "com.welrovan.oreo:drawable/theme_s8_theme");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_round_setting", "com.welrovan.oreo:drawable/theme_s8_setting");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_tear_theme", "com.welrovan.oreo:drawable/theme_s8_theme");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_tear_setting", "com.welrovan.oreo:drawable/theme_s8_setting");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_square_theme", "com.welrovan.oreo:drawable/theme_s8_theme");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_square_setting", "com.welrovan.oreo:drawable/theme_s8_setting");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_ios_theme", "com.welrovan.oreo:drawable/theme_s8_theme");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_ios_setting", "com.welrovan.oreo:drawable/theme_s8_setting");

            //增加一\二\三\四等样式切换适配
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_phone", "com.welrovan.oreo:drawable/theme_s8_phone");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_tear_phone", "com.welrovan.oreo:drawable/theme_s8_phone");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_square_phone", "com.welrovan.oreo:drawable/theme_s8_phone");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_ios_phone", "com.welrovan.oreo:drawable/theme_s8_phone");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_sms", "com.welrovan.oreo:drawable/theme_s8_sms");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_tear_sms", "com.welrovan.oreo:drawable/theme_s8_sms");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_square_sms", "com.welrovan.oreo:drawable/theme_s8_sms");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_ios_sms", "com.welrovan.oreo:drawable/theme_s8_sms");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_contacts", "com.welrovan.oreo:drawable/theme_s8_contacts");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_tear_contacts", "com.welrovan.oreo:drawable/theme_s8_contacts");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_square_contacts", "com.welrovan.oreo:drawable/theme_s8_contacts");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_ios_contacts", "com.welrovan.oreo:drawable/theme_s8_contacts");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_browser", "com.welrovan.oreo:drawable/theme_s8_browser");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_tear_browser", "com.welrovan.oreo:drawable/theme_s8_browser");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_square_browser", "com.welrovan.oreo:drawable/theme_s8_browser");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_ios_browser", "com.welrovan.oreo:drawable/theme_s8_browser");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_round_camera", "com.welrovan.oreo:drawable/theme_s8_camera");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_tear_camera", "com.welrovan.oreo:drawable/theme_s8_camera");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_square_camera", "com.welrovan.oreo:drawable/theme_s8_camera");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_ios_camera", "com.welrovan.oreo:drawable/theme_s8_camera");

            String res = IconThemeBase.getDefaultDockCN(context, "default_dialer_cn");
            if (!TextUtils.isEmpty(res))
                mDrawableMap.put(res, "theme_s8_phone");
            res = IconThemeBase.getDefaultDockCN(context, "default_sms_cn");
            if (!TextUtils.isEmpty(res))
                mDrawableMap.put(res, "theme_s8_sms");
            res = IconThemeBase.getDefaultDockCN(context, "default_contacts_cn");
            if (!TextUtils.isEmpty(res))
                mDrawableMap.put(res, "theme_s8_contacts");
            res = IconThemeBase.getDefaultDockCN(context, "default_camera_cn");
            if (!TextUtils.isEmpty(res))
                mDrawableMap.put(res, "theme_s8_camera");
            res = IconThemeBase.getDefaultDockCN(context, "default_browser_cn");
            if (!TextUtils.isEmpty(res))
                mDrawableMap.put(res, "theme_s8_browser");
        } else if (TextUtils.equals(appFilter, "appfilter_android_ios")) {
            mDrawableMap.put("com.welrovan.oreo:drawable/desktop_theme", "com.welrovan.oreo:drawable/theme_ios_theme");
            mDrawableMap.put("com.welrovan.oreo:drawable/launcher_setting", "com.welrovan.oreo:drawable/theme_ios_setting");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_round_theme", "com.welrovan.oreo:drawable/theme_ios_theme");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_round_setting", "com.welrovan.oreo:drawable/theme_ios_setting");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_tear_theme", "com.welrovan.oreo:drawable/theme_ios_theme");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_tear_setting", "com.welrovan.oreo:drawable/theme_ios_setting");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_square_theme", "com.welrovan.oreo:drawable/theme_ios_theme");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_square_setting", "com.welrovan.oreo:drawable/theme_ios_setting");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_s8_theme", "com.welrovan.oreo:drawable/theme_ios_theme");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_s8_setting", "com.welrovan.oreo:drawable/theme_ios_setting");

            //增加一\二\三\四等样式切换适配
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_phone", "com.welrovan.oreo:drawable/theme_ios_phone");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_tear_phone", "com.welrovan.oreo:drawable/theme_ios_phone");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_square_phone", "com.welrovan.oreo:drawable/theme_ios_phone");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_s8_phone", "com.welrovan.oreo:drawable/theme_ios_phone");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_sms", "com.welrovan.oreo:drawable/theme_ios_sms");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_tear_sms", "com.welrovan.oreo:drawable/theme_ios_sms");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_square_sms", "com.welrovan.oreo:drawable/theme_ios_sms");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_s8_sms", "com.welrovan.oreo:drawable/theme_ios_sms");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_contacts", "com.welrovan.oreo:drawable/theme_ios_contacts");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_tear_contacts", "com.welrovan.oreo:drawable/theme_ios_contacts");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_square_contacts", "com.welrovan.oreo:drawable/theme_ios_contacts");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_s8_contacts", "com.welrovan.oreo:drawable/theme_ios_contacts");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_browser", "com.welrovan.oreo:drawable/theme_ios_browser");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_tear_browser", "com.welrovan.oreo:drawable/theme_ios_browser");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_square_browser", "com.welrovan.oreo:drawable/theme_ios_browser");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_s8_browser", "com.welrovan.oreo:drawable/theme_ios_browser");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_round_camera", "com.welrovan.oreo:drawable/theme_ios_camera");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_tear_camera", "com.welrovan.oreo:drawable/theme_ios_camera");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_square_camera", "com.welrovan.oreo:drawable/theme_ios_camera");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_s8_camera", "com.welrovan.oreo:drawable/theme_ios_camera");

            String res = IconThemeBase.getDefaultDockCN(context, "default_dialer_cn");
            if (!TextUtils.isEmpty(res))
                mDrawableMap.put(res, "theme_ios_phone");
            res = IconThemeBase.getDefaultDockCN(context, "default_sms_cn");
            if (!TextUtils.isEmpty(res))
                mDrawableMap.put(res, "theme_ios_sms");
            res = IconThemeBase.getDefaultDockCN(context, "default_contacts_cn");
            if (!TextUtils.isEmpty(res))
                mDrawableMap.put(res, "theme_ios_contacts");
            res = IconThemeBase.getDefaultDockCN(context, "default_camera_cn");
            if (!TextUtils.isEmpty(res))
                mDrawableMap.put(res, "theme_ios_camera");
            res = IconThemeBase.getDefaultDockCN(context, "default_browser_cn");
            if (!TextUtils.isEmpty(res))
                mDrawableMap.put(res, "theme_ios_browser");
        } else {
            // With no known app filter, the launcher's own skin maps the theme and setting
            // drawables to short names.
            String packageName = mThemeUtil.getSkinContext().getPackageName();
            if (TextUtils.equals("com.welrovan.oreo", packageName)) {
                mDrawableMap.put("com.welrovan.oreo:drawable/desktop_theme", "desktop_theme");
                mDrawableMap.put("com.welrovan.oreo:drawable/launcher_setting", "setting");
                mDrawableMap.put("com.welrovan.oreo:drawable/theme_round_theme", "desktop_theme");
                mDrawableMap.put("com.welrovan.oreo:drawable/theme_round_setting", "setting");
                mDrawableMap.put("com.welrovan.oreo:drawable/theme_tear_theme", "desktop_theme");
                mDrawableMap.put("com.welrovan.oreo:drawable/theme_tear_setting", "setting");
                mDrawableMap.put("com.welrovan.oreo:drawable/theme_s8_theme", "desktop_theme");
                mDrawableMap.put("com.welrovan.oreo:drawable/theme_s8_setting", "setting");
                mDrawableMap.put("com.welrovan.oreo:drawable/theme_ios_theme", "desktop_theme");
                mDrawableMap.put("com.welrovan.oreo:drawable/theme_ios_setting", "setting");
            }

            // This compares context identity, not package names. A separate skin context gets the
            // tool-box mappings and returns before the dock-icon mappings below.
            if (mThemeUtil.getSkinContext() != mContext) {
                mDrawableMap.put("com.welrovan.oreo:drawable/ic_quick_setting", "ic_tool_box_quick_setting");
                mDrawableMap.put("com.welrovan.oreo:drawable/ic_hide_app", "ic_tool_box_hide_app");
                mDrawableMap.put("com.welrovan.oreo:drawable/ic_tool_box", "tool_box");
                mDrawableMap.put("com.welrovan.oreo:drawable/ic_prime_key", "theme_prime");
                mDrawableMap.put("com.welrovan.oreo:drawable/auto_wallpaper_icon", "auto_wallpaper_icon");
                mDrawableMap.put("com.welrovan.oreo:drawable/ic_add_icon", "add_icon");
                mDrawableMap.put("com.welrovan.oreo:drawable/desktop_news", "desktop_news");
                return;
            }

            mDrawableMap.put("com.welrovan.oreo:drawable/theme_phone", "l_theme_phone");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_ios_phone", "l_theme_phone");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_tear_phone", "l_theme_phone");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_square_phone", "l_theme_phone");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_s8_phone", "l_theme_phone");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_sms", "l_theme_sms");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_ios_sms", "l_theme_sms");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_tear_sms", "l_theme_sms");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_square_sms", "l_theme_sms");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_s8_sms", "l_theme_sms");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_contacts", "l_theme_contacts");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_ios_contacts", "l_theme_contacts");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_tear_contacts", "l_theme_contacts");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_square_contacts", "l_theme_contacts");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_s8_contacts", "l_theme_contacts");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_browser", "l_theme_browser");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_ios_browser", "l_theme_browser");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_tear_browser", "l_theme_browser");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_square_browser", "l_theme_browser");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_s8_browser", "l_theme_browser");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_round_camera", "l_theme_camera");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_ios_camera", "l_theme_camera");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_tear_camera", "l_theme_camera");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_square_camera", "l_theme_camera");
            mDrawableMap.put("com.welrovan.oreo:drawable/theme_s8_camera", "l_theme_camera");

            String res = IconThemeBase.getDefaultDockCN(context, "default_dialer_cn");
            if (!TextUtils.isEmpty(res))
                mDrawableMap.put(res, "l_theme_phone");
            res = IconThemeBase.getDefaultDockCN(context, "default_sms_cn");
            if (!TextUtils.isEmpty(res))
                mDrawableMap.put(res, "l_theme_sms");
            res = IconThemeBase.getDefaultDockCN(context, "default_contacts_cn");
            if (!TextUtils.isEmpty(res))
                mDrawableMap.put(res, "l_theme_contacts");
            res = IconThemeBase.getDefaultDockCN(context, "default_camera_cn");
            if (!TextUtils.isEmpty(res))
                mDrawableMap.put(res, "l_theme_camera");
            res = IconThemeBase.getDefaultDockCN(context, "default_browser_cn");
            if (!TextUtils.isEmpty(res))
                mDrawableMap.put(res, "l_theme_browser");
        }
    }

    /**
     * A null cached icon shows the per-user default icon instead.
     */
    private void applyCacheEntry(IconCache$CacheEntry entry, ItemInfoWithIcon info) {
        info.title = Utilities.trim(entry.title);
        info.contentDescription = entry.contentDescription;
        info.iconBitmap = entry.icon != null ? entry.icon : getDefaultIcon(info.user);
        info.usingLowResIcon = entry.isLowResIcon;
    }

    public static Context getContext(IconCache iconCache) {
        return iconCache.mContext;
    }

    public static LauncherAppsCompat getLauncherApps(IconCache iconCache) {
        return iconCache.mLauncherApps;
    }

    /**
     * Shrinks an icon to one fifth of each side; for example, 192x192 becomes 38x38 (integer
     * division). Sides under 5 px give a zero size, which createBitmap rejects. A colour of 0
     * keeps transparency. Any other colour produces an opaque RGB_565 bitmap filled with that
     * colour behind the icon.
     */
    private Bitmap generateLowResIcon(Bitmap icon, int color) {
        if (color == 0)
            return Bitmap.createScaledBitmap(icon, icon.getWidth() / 5, icon.getHeight() / 5, true);
        else {
            Bitmap newIcon = Bitmap.createBitmap(icon.getWidth() / 5, icon.getHeight() / 5,
                    Bitmap.Config.RGB_565);
            // mLowResCanvas is shared, so drawing into it is serialised on this instance.
            synchronized (this) {
                mLowResCanvas.setBitmap(newIcon);
                mLowResCanvas.drawColor(color);
                final int height = newIcon.getHeight();
                final int width = newIcon.getWidth();
                Rect oldBounds = new Rect(0, 0, icon.getWidth(), icon.getHeight());
                Rect newBounds = new Rect(0, 0, width, height);
                mLowResCanvas.drawBitmap(icon, oldBounds, newBounds, mLowResPaint);
                // Detaching the bitmap keeps the shared canvas from holding the returned icon.
                mLowResCanvas.setBitmap(null);
                return newIcon;
            }
        }
    }

    /**
     * Sets entry.mono only for adaptive icons, from the monochrome layer or else the foreground
     * layer. realMono is true only for a real monochrome layer. An InsetDrawable mono layer leaves
     * mono and realMono as they were.
     */
    private void generateMonoBitmap(Drawable drawable, IconCache$CacheEntry entry) {
        if (drawable instanceof AdaptiveIconDrawable) {
            ChildDrawable[] layers = ((AdaptiveIconDrawable) drawable).layerState.children;

            // layer 2 is the monochrome layer, layer 1 the foreground
            Drawable img = (Drawable) layers[2].drawable;
            if (img == null) {
                img = (Drawable) layers[1].drawable;
            } else {
                if (img instanceof InsetDrawable) {
                    return;
                }
                entry.realMono = true;
            }
            entry.mono = Utilities.createIconBitmap(new IconCache$ClippedMonoDrawable(img), mContext);
        }
    }

    /**
     * Package-level entry, used when no activity can be resolved. A cached low-res entry does not
     * satisfy a full-res request.
     */
    private IconCache$CacheEntry getEntryForPackageLocked(String packageName, UserHandle user,
                                                          boolean useLowResIcon) {
        UserManagerCompat userManager = mUserManager;
        PackageManager pm = mPackageManager;
        ComponentName cn = new ComponentName(packageName, androidx.activity.a_2.h(packageName, "."));
        ComponentKey cacheKey = new ComponentKey(cn, user);
        IconCache$CacheEntry entry = mCache.get(cacheKey);
        if (entry == null || (entry.isLowResIcon && !useLowResIcon)) {
            entry = new IconCache$CacheEntry();
            getEntryFromDB(cacheKey, entry, useLowResIcon);
            try {
                // For another profile the package may not be installed for the current user.
                // GET_UNINSTALLED_PACKAGES still finds it.
                int flags = android.os.Process.myUserHandle().equals(user) ? 0 :
                        PackageManager.GET_UNINSTALLED_PACKAGES;
                PackageInfo packageInfo = pm.getPackageInfo(packageName, flags);

                ApplicationInfo appInfo = packageInfo.applicationInfo;
                if (appInfo == null) {
                    throw new NameNotFoundException("ApplicationInfo is null");
                }

                Drawable d1 = appInfo.loadIcon(pm);
                Bitmap icon1 = LauncherIcons.createBadgedIconBitmap(d1, user, mContext);
                // The low-res copy is always made and stored in the DB, even when the caller asked
                // for full-res.
                Bitmap lowRes = generateLowResIcon(icon1, mPackageBgColor);
                entry.title = appInfo.loadLabel(pm);
                entry.contentDescription = userManager.getBadgedLabelForUser(entry.title, user);
                entry.icon = useLowResIcon ? lowRes : icon1;
                // Black is the palette fallback here, unlike the white used for activity entries.
                entry.iconColor = Palette.from(icon1).generate().getDominantColor(Color.BLACK);
                entry.isLowResIcon = useLowResIcon;
                generateMonoBitmap(d1, entry);

                ContentValues values = newContentValues(icon1, lowRes, entry.mono, entry.title.toString(),
                        packageName, entry.iconColor);
                addIconToDB(values, cn, packageInfo, userManager.getSerialNumberForUser(user));
            } catch (NameNotFoundException e) {
                // A package that cannot be found returns whatever the DB supplied, without caching
                // it, so the next call tries again.
                return entry;
            }
            mCache.put(cacheKey, entry);
        }
        return entry;
    }

    /**
     * Fills entry from the DB row for this component and profile. Column order matters: 0 is the
     * icon (full or low-res), 1 the label, 2 the mono icon, 3 the colour. A missing row or an
     * SQLiteException leaves entry unchanged.
     */
    private void getEntryFromDB(ComponentKey cacheKey, IconCache$CacheEntry entry, boolean lowRes) {
        Cursor c = null;
        UserManagerCompat userManager = mUserManager;
        try {
            c = mIconDb.query(
                    "componentName = ? AND profileId = ?",
                    new String[]{lowRes ? "icon_low_res" : "icon", "label", "mono_icon", "icon_color"},
                    new String[]{cacheKey.componentName.flattenToString(),
                            Long.toString(userManager.getSerialNumberForUser(cacheKey.user))});
            if (c.moveToNext()) {
                // Low-res rows are decoded as RGB_565, the same format generateLowResIcon writes
                // when it is given a background colour.
                BitmapFactory.Options opts = lowRes ? mLowResOptions : null;
                byte[] data = c.getBlob(0);
                Bitmap icon = null;
                try {
                    // A null blob makes data.length throw. That lands in the catch and leaves the
                    // bitmap null instead of failing the whole read.
                    icon = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
                } catch (Exception ignore) {
                }
                entry.icon = icon;
                entry.isLowResIcon = lowRes;
                entry.title = c.getString(1);
                data = c.getBlob(2);
                Bitmap mono = null;
                try {
                    mono = BitmapFactory.decodeByteArray(data, 0, data.length);
                } catch (Exception ignore) {
                }
                entry.mono = mono;
                entry.iconColor = c.getInt(3);
                // A null label becomes an empty title, which cacheLocked later replaces with the
                // activity label.
                if (entry.title == null) {
                    entry.title = "";
                    entry.contentDescription = "";
                } else {
                    entry.contentDescription = userManager.getBadgedLabelForUser(entry.title, cacheKey.user);
                }
            }
        } catch (SQLiteException e) {
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Looks first under THEME_FILE_PATH and then under the hidden theme folder on external
     * storage, both as <dir>/<name>.png. Callers pass the theme file name as packageName. Either
     * argument null, or both files missing, gives null.
     */
    public static Drawable getIconFromSdCard(String fileName, String packageName) {
        Drawable d = null;
        if (fileName != null && packageName != null) {
            StringBuilder builder = new StringBuilder();
            androidx.core.graphics.b.w(builder, FileUtil.THEME_FILE_PATH, packageName, "/", fileName);
            String pngName = builder.append(".png").toString();

            try {
                File mFilePath = new File(pngName);
                if (mFilePath.exists()) {
                    d = Drawable.createFromPath(pngName);
                }
            } catch (Exception e) {
            }

            if (d == null) {
                pngName = Environment.getExternalStorageDirectory() + "/.ThemePlay/" + packageName + "/" + fileName + ".png";

                try {
                    File mFilePath = new File(pngName);
                    if (mFilePath.exists()) {
                        d = Drawable.createFromPath(pngName);
                    }
                } catch (Exception e) {

                }
            }
        }

        return d;
    }

    private synchronized void getTitleAndIcon(@NonNull ItemInfoWithIcon info,
                                              @NonNull Provider<LauncherActivityInfoCompat> caller,
                                              boolean usePackageIcon, boolean useLowResIcon) {
        // 判断应用是否存在缓存内
        ComponentName key = info.getTargetComponent();
        IconCache$CacheEntry entry = cacheLocked(key, caller, info.user, usePackageIcon, useLowResIcon);
        applyCacheEntry(entry, info);
    }

    /**
     * mono_icon is stored as NULL when there is no mono bitmap; getEntryFromDB reads that back as
     * no mono.
     */
    private ContentValues newContentValues(Bitmap icon, Bitmap lowResIcon, Bitmap mono, String label, String packageName, int iconColor) {
        ContentValues values = new ContentValues();
        values.put("icon", Utilities.flattenBitmap(icon));
        values.put("icon_low_res", Utilities.flattenBitmap(lowResIcon));
        values.put("mono_icon", mono != null ? Utilities.flattenBitmap(mono) : null);
        values.put("icon_color", iconColor);

        values.put("label", label);
        values.put("system_state", mIconProvider.getIconSystemState(packageName));
        return values;
    }

    /**
     * Keys are collected first and removed afterwards, because removing while iterating keySet
     * would throw ConcurrentModificationException.
     */
    private void removeFromMemCacheLocked(String packageName, UserHandle user) {
        HashSet<ComponentKey> forDeletion = new HashSet<>();
        for (ComponentKey key : mCache.keySet()) {
            if (key.componentName.getPackageName().equals(packageName)
                    && key.user.equals(user)) {
                forDeletion.add(key);
            }
        }
        for (ComponentKey condemned : forDeletion) {
            mCache.remove(condemned);
        }
    }

    /**
     * Builds the cache entry for one activity, puts it in mCache, and writes its row to the icon
     * DB. With replaceExisting false, a cached entry is reused only if it is full-res and has an
     * icon.
     */
    public final synchronized void addIconToDBAndMemCache(LauncherActivityInfoCompat app, PackageInfo pi,
                                                          long userSerial, boolean replaceExisting) {
        UserHandle user = app.getUser().getUser();
        ComponentKey key = new ComponentKey(app.getComponentName(), user);
        Bitmap appIcon = null;
        IconCache$CacheEntry entry = null;
        if (!replaceExisting) {
            entry = mCache.get(key);
            if (entry == null || entry.isLowResIcon || entry.icon == null) {
                entry = null;
            }
        }
        if (entry == null) {
            entry = new IconCache$CacheEntry();
            ComponentName componentName = app.getComponentName();
            String cn = componentName.toString();
            String pkgName = mThemeUtil.getCalendarDrawableName(cn);
            if (pkgName == null) {
                pkgName = mThemeUtil.getDrawableName(cn);
            } else hasThemeCalendarSupport = true;

            String packageName = componentName.getPackageName();
            String activityName = componentName.getClassName();

            Drawable diyIcon = null;
            ChangeIconHelper cih = ChangeIconHelper.getInstance(mContext);
            String title = cih.getSavedIconName(packageName, activityName);
            // A custom title and icon saved for this activity take precedence over theme icons.
            if (null != title) {
                entry.title = title;
                String key2 = ChangeIconHelper.buildKey(packageName, activityName);
                File file = ChangeIconHelper.getIconFile(packageName, key2);
                String filePath = file.getAbsolutePath();

                Bitmap iconBitmap = null;
                try {
                    iconBitmap = BitmapFactory.decodeFile(filePath);
                } catch (OutOfMemoryError | Exception e) {

                }
                if (null != iconBitmap) {
                    Resources resources = mContext.getResources();
                    diyIcon = new BitmapDrawable(resources, iconBitmap);
                    if (hasThemeCalendarSupport) {
                        hasThemeCalendarSupport = false;
                    }
                }
            }
            String themePkgName = mThemePkgName;
            if (diyIcon == null && !TextUtils.isEmpty(pkgName)) {
                //主题图标
                String pkg = mThemeUtil.getThemePackageName();
                // Same storage-versus-package rule as in cacheLocked, with a shorter list of
                // built-in packages.
                if (!OsUtil.isInstalledPackage(mContext, themePkgName)
                        || (!TextUtils.equals(themePkgName, "com.oro.launcher.Native")
                        && !TextUtils.equals(themePkgName, "com.oro.launcher.o")
                        && !TextUtils.equals(themePkgName, "com.oro.launcher.o.round")
                        && !TextUtils.equals(themePkgName, "com.oro.launcher.o.emui")
                        && !TextUtils.equals(themePkgName, "com.oro.launcher.o.teardrop")
                        && !TextUtils.equals(themePkgName, "com.oro.launcher.o.s8")
                        && !TextUtils.equals(themePkgName, "com.oro.launcher.o.s8_no_unity")
                        && !TextUtils.equals(themePkgName, "com.oro.launcher.o.ios")
                        && !TextUtils.equals(themePkgName, "com.oro.launcher.o.square"))) {
                    Drawable iconSD = getIconFromSdCard(pkgName, mThemeFileName);
                    if (iconSD != null) {
                        diyIcon = iconSD;
                    }
                }

                if (diyIcon == null) {
                    Resources res1 = null;
                    try {
                        res1 = mPackageManager.getResourcesForApplication(pkg);
                    } catch (NameNotFoundException e) {

                    }
                    diyIcon = getOtherThemeIcon(res1, pkg, pkgName);
                    if (diyIcon != null) {
                        Log.e(TAG, ">>><><><><>" + componentName);
                    }
                }
            }
            // For a themed icon, the app's own badged icon is drawn first and kept in appIcon.
            // That unthemed bitmap, not the themed one, is what goes to the DB row and to the
            // colour extraction. entry.icon is then overwritten with the themed bitmap.
            if (diyIcon != null) {
                try {
                    getEntryFromDB(key, entry, false);
                    Drawable draw = getFullResIcon(app);
                    UserHandle user1 = app.getUser().getUser();
                    Context context = mContext;
                    int targetSDkVersion = app.getApplicationInfo().targetSdkVersion;
                    Bitmap fullIcon = LauncherIcons.createBadgedIconBitmap(draw, user1, context);
                    entry.icon = fullIcon;
                    if (fullIcon != null) {
                        appIcon = fullIcon;
                    }

                    UserHandle user2 = UserHandleCompat.myUserHandle().getUser();
                    Context context2 = mContext;
                    int iconTargetSDkVersion = app.getApplicationInfo().targetSdkVersion;
                    entry.icon = LauncherIcons.createBadgedIconBitmap(diyIcon, user2, context2);
                } catch (Exception ignore) {

                }
            }

            if (diyIcon == null) {
                Drawable draw2 = getFullResIcon(app);
                UserHandle user1 = app.getUser().getUser();
                Context context = mContext;
                int targetSDkVersion = app.getApplicationInfo().targetSdkVersion;
                Bitmap fullIcon = LauncherIcons.createBadgedIconBitmap(draw2, user1, context);
                entry.icon = fullIcon;
                if (fullIcon != null) {
                    appIcon = fullIcon;
                }
            }
        } else {
            // The cached entry is kept, but the app icon is redrawn so the DB row gets a fresh
            // full-res bitmap.
            try {
                appIcon = LauncherIcons.createBadgedIconBitmap(getFullResIcon(app), app.getUser().getUser(), mContext);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (entry.title == null || TextUtils.isEmpty(entry.title)) {
            CharSequence label = app.getLabel();
            entry.title = label;
        }
        entry.contentDescription = mUserManager.getBadgedLabelForUser(entry.title, user);
        mCache.put(key, entry);
        ContentValues values;
        Bitmap lowResIcon;
        // Only a zero colour is replaced. The palette falls back to white when no dominant swatch
        // is found.
        if (entry.iconColor == 0 && appIcon != null) {
            entry.iconColor = Palette.from(appIcon).generate().getDominantColor(Color.WHITE);
        }
        // Low-res copies from this path use the launcher theme's primary colour as an opaque
        // background. Package entries use the widget theme colour.
        lowResIcon = generateLowResIcon(appIcon == null ? entry.icon : appIcon, mActivityBgColor);
        String packageName = app.getApplicationInfo().packageName;
        // The DB row is built before iconHandle runs, so it stores the unprocessed icon. Its
        // icon_color column is always 0 from this path, even when the in-memory entry has a
        // computed colour.
        values = newContentValues(appIcon == null ? entry.icon : appIcon, lowResIcon, entry.mono,
                entry.title.toString(), packageName, 0);
        // Shape or theme processing changes only the in-memory entry. Its failures are ignored and
        // leave the unprocessed icon in place.
        if (appIcon != null && entry.icon != null) {
            try {
                iconHandle(entry, app.getComponentName().toString());
            } catch (Exception ignore) {

            }
        }
        addIconToDB(values, app.getComponentName(), pi, userSerial);
    }

    /**
     * Layers an icon-pack background, the icon, an overlay and a mask into one bitmap. A
     * multi-colour background takes priority over the pure background, which in turn takes
     * priority over the plain background. Only the pure background sets the mask flag for
     * mergeBitmap.
     */
    public final Bitmap attachBelowUponBitmapDrawable(Bitmap iconPack, String drawableName) {
        Bitmap icon = null;
        BitmapDrawable backIconDrawable = (BitmapDrawable) mThemeUtil.getIconBackgroundDrawable(drawableName);
        BitmapDrawable backIconMaskDrawable = (BitmapDrawable) mThemeUtil.getIconBackgroundPureDrawable(drawableName);
        // 返回背景多色值
        HashMap<String, Drawable> iconBgColorMutil = mThemeUtil.getIconBgColorMulti();
        BitmapDrawable uponIconDrawable = (BitmapDrawable) mThemeUtil.getUponDrawable(drawableName);
        BitmapDrawable iconMaskDrawable = (BitmapDrawable) mThemeUtil.getMaskDrawable();
        Bitmap maskBit = iconMaskDrawable == null ? null : iconMaskDrawable.getBitmap();
        // 白色前景底色多色值
        HashMap<String, Drawable> uponColorMutil = mThemeUtil.getUponColorMulti();
        if (backIconDrawable != null || backIconMaskDrawable != null ||
                (iconBgColorMutil != null && iconBgColorMutil.size() > 0)) {
            boolean bMask = false;
            Bitmap backBit = null;
            if (iconBgColorMutil != null && iconBgColorMutil.size() > 0) {
                BitmapDrawable backIconDrawableType = (BitmapDrawable) mThemeUtil.getIconBgColorType(iconPack);
                backBit = backIconDrawableType.getBitmap();

            } else {
                if (backIconMaskDrawable != null) {
                    bMask = true;
                    backBit = backIconMaskDrawable.getBitmap();
                } else {
                    backBit = backIconDrawable.getBitmap();
                }
            }

            Bitmap upBit = null;

            if (uponColorMutil != null && uponColorMutil.size() > 0) {
                BitmapDrawable uponIconDrawableType = (BitmapDrawable) mThemeUtil.getIconUponColorType(iconPack);
                upBit = uponIconDrawableType.getBitmap();
            } else {
                upBit = uponIconDrawable == null ? null : uponIconDrawable.getBitmap();
            }

            // mergeBitmap draws into the icon, so it gets a mutable ARGB_8888 copy. If the copy
            // fails, the input is returned unchanged.
            Bitmap iconMutableCopy;
            try {
                iconMutableCopy = iconPack.copy(Bitmap.Config.ARGB_8888, true);
            } catch (Exception ignored) {
                return iconPack;
            }
            try {
                icon = LauncherThemeUtil.mergeBitmap(backBit, iconMutableCopy, upBit, maskBit, mThemeUtil.getScale(), bMask);
            } catch (Exception ignored) {
            }
            // A failed merge falls back to the system default app icon, not to the input.
            if (icon == null) {
                icon = ((BitmapDrawable) getFullResDefaultActivityIcon()).getBitmap();
            }
        } else {
            if (iconMaskDrawable != null) {
                Bitmap upBit = null;
                if (uponColorMutil != null && uponColorMutil.size() > 0) {
                    BitmapDrawable uponIconDrawableType = (BitmapDrawable) mThemeUtil.getIconUponColorType(iconPack);
                    upBit = uponIconDrawableType.getBitmap();
                } else {
                    upBit = uponIconDrawable == null ? null : uponIconDrawable.getBitmap();
                }
                Bitmap icon2;
                try {
                    icon2 = iconPack.copy(Bitmap.Config.ARGB_8888, true);
                } catch (Exception ignored) {
                    return iconPack;
                }
                // With a mask but no background, the shadowed copy is masked when one can be made;
                // otherwise the plain copy is masked.
                Bitmap shadow = IconShapeHelper.getShadowBitmap(icon2);
                icon = LauncherThemeUtil.maskBitmap(shadow == null ? icon2 : shadow, maskBit, upBit);
                if (icon == null) {
                    icon = ((BitmapDrawable) getFullResDefaultActivityIcon()).getBitmap();
                }
            } else {
                // With neither background nor mask, the icon is only redrawn at the standard icon
                // size.
                icon = Utilities.createIconBitmap(new BitmapDrawable(mContext.getResources(), iconPack), mContext);
            }
        }
        return icon;
    }

    /**
     * Returns the entry for one activity, building it on a miss and storing it in mCache. Callers
     * in this class hold the instance lock. A cached low-res entry is returned only to a caller
     * that also accepts low-res; a full-res request rebuilds it.
     */
    public final IconCache$CacheEntry cacheLocked(@NonNull ComponentName componentName,
                                                  @NonNull Provider<LauncherActivityInfoCompat> infoProvider,
                                                  UserHandle user, boolean usePackageIcon, boolean useLowResIcon) {
        if (infoProvider.get() != null) {
            int targetSdkVersion = infoProvider.get().getApplicationInfo().targetSdkVersion;
        }
        ComponentKey cacheKey = new ComponentKey(componentName, user);
        IconCache$CacheEntry entry = mCache.get(cacheKey);
        if (entry != null && (!entry.isLowResIcon || useLowResIcon)) {
            return entry;
        }

        entry = new IconCache$CacheEntry();
        // The entry is stored before it is filled. If anything below returns early or throws, the
        // partly filled entry stays cached until it is removed or rebuilt.
        mCache.put(cacheKey, entry);
        String cn = componentName.toString();
        // initTheme fills the theme maps on a background thread started by the constructor. This
        // wait makes the drawable-name lookups below see the finished maps.
        mThemeUtil.waitThemeInitFinish();
        // A calendar drawable name wins over the plain drawable name and sets
        // hasThemeCalendarSupport. A custom user icon found below clears the flag again.
        String pkgName = mThemeUtil.getCalendarDrawableName(cn);
        if (pkgName == null) {
            pkgName = mThemeUtil.getDrawableName(cn);
        } else hasThemeCalendarSupport = true;

        String packageName = componentName.getPackageName();
        String componentName1 = componentName.getClassName();

        Drawable diyIcon = null;
        boolean isDiyIcon = false;
        Bitmap iconBitmap = null;
        ChangeIconHelper cih = ChangeIconHelper.getInstance(mContext);
        String title = cih.getSavedIconName(packageName, componentName1);
        // A title saved through ChangeIconHelper replaces the app label. Its icon file is used
        // only if it decodes; decode errors, including OutOfMemoryError, leave diyIcon null so the
        // theme lookup runs.
        if (null != title) {
            entry.title = title;
            String key = ChangeIconHelper.buildKey(packageName, componentName1);
            File file = ChangeIconHelper.getIconFile(packageName, key);
            String filePath = file.getAbsolutePath();
            try {
                iconBitmap = BitmapFactory.decodeFile(filePath);
            } catch (OutOfMemoryError | Exception e) {

            }
            if (null != iconBitmap) {
                Resources resources = mContext.getResources();
                diyIcon = new BitmapDrawable(resources, iconBitmap);
                if (hasThemeCalendarSupport) {
                    hasThemeCalendarSupport = false;
                }
                isDiyIcon = true;
            }
        }
        String themePkgName = mThemePkgName;
        // Theme icon sources, each later one overriding the earlier: the theme file on storage, a
        // generated calendar, the built-in calendar layout for "l_theme_calendar", and last the
        // theme package's own drawable when nothing else matched. pkgName is known to be non-empty
        // inside this block.
        if (diyIcon == null && !TextUtils.isEmpty(pkgName)) {
            //主题图标
            String pkg = mThemeUtil.getThemePackageName();
            // The storage lookup runs only when the theme package is not installed, or when it is
            // not one of the built-in theme packages listed here. Those packages take their icons
            // from package resources instead.
            if (!OsUtil.isInstalledPackage(mContext, themePkgName)
                    || (!TextUtils.equals(themePkgName, "com.oro.launcher.Native")
                    && !TextUtils.equals(themePkgName, "com.oro.launcher.o")
                    && !TextUtils.equals(themePkgName, "com.oro.launcher.o.round")
                    && !TextUtils.equals(themePkgName, "com.oro.launcher.o.emui")
                    && !TextUtils.equals(themePkgName, "com.oro.launcher.o.teardrop")
                    && !TextUtils.equals(themePkgName, "com.oro.launcher.o.s8")
                    && !TextUtils.equals(themePkgName, "com.oro.launcher.o.s8_no_unity")
                    && !TextUtils.equals(themePkgName, "com.oro.launcher.o.ios")
                    && !TextUtils.equals(themePkgName, "com.oro.launcher.wallpaper_adapter_samsung")
                    && !TextUtils.equals(themePkgName, "com.oro.launcher.wallpaper_adapter_ios")
                    && !TextUtils.equals(themePkgName, "com.oro.launcher.wallpaper_adapter_circle")
                    && !TextUtils.equals(themePkgName, "com.oro.launcher.wallpaper_adapter_native")
                    && !TextUtils.equals(themePkgName, "com.oro.launcher.wallpaper_adapter_gradient_samsung")
                    && !TextUtils.equals(themePkgName, "com.welrovan.theme.parallax_theme")
                    && !TextUtils.equals(themePkgName, "com.oro.launcher.o.square"))) {
                Drawable iconSD = getIconFromSdCard(pkgName, mThemeFileName);
                if (iconSD != null) {
                    diyIcon = iconSD;
                }
            }

            if (pkgName.contains("calendar") && mThemeUtil.calendarCfg != null) {
                Drawable d = mThemeUtil.generateCalendar(mContext, LauncherAppState.getIDP(mContext).iconBitmapSize);
                if (d != null) diyIcon = d;
            }

            // Renders a live date icon from a layout. It shows the day current when the entry is
            // built and does not change while the entry stays cached.
            if (TextUtils.equals(pkgName, "l_theme_calendar")) {
                int iconLayout = TextUtils.equals(LauncherThemeUtil.getThemePackageName(mContext, false),
                        "com.welrovan.theme.parallax_theme") ? R.layout.parallax_calendar_day_icon : R.layout.calender_icon_layout;
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View calendar = inflater.inflate(iconLayout, null);
                final TextView tvDate = (TextView) calendar.findViewById(R.id.tv_day);
                final TextView tvWeek = (TextView) calendar.findViewById(R.id.tv_week);
                final Calendar c2 = Calendar.getInstance();
                try {
                    Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/Barlow Regular.ttf");
                    if (tf != null) {
                        tvDate.setTypeface(tf);
                    }
                } catch (Exception ignored) {
                }
                String date = String.valueOf(c2.get(Calendar.DAY_OF_MONTH));
                if (tvDate != null) {
                    tvDate.setText(date);
                }

                if (tvWeek != null && tvWeek.getVisibility() == View.VISIBLE) {
                    String tWeek = String.valueOf(c2.get(Calendar.DAY_OF_WEEK));
                    String week;
                    // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday.
                    if ("1".equals(tWeek)) {
                        week = "Sun";
                    } else if ("2".equals(tWeek)) {
                        week = "Mon";
                    } else if ("3".equals(tWeek)) {
                        week = "Tues";
                    } else if ("4".equals(tWeek)) {
                        week = "Wed";
                    } else if ("5".equals(tWeek)) {
                        week = "Thur";
                    } else if ("6".equals(tWeek)) {
                        week = "Fri";
                    } else if ("7".equals(tWeek)) {
                        week = "Sat";
                    } else {
                        week = tWeek;
                    }
                    tvWeek.setText(week);
                }
                // An UNSPECIFIED spec of size 0 lets the layout measure to its own content size.
                // The drawing cache then has exactly that size.
                int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int height = width;
                calendar.measure(width, height);
                calendar.layout(0, 0, calendar.getMeasuredWidth(), calendar.getMeasuredHeight());
                calendar.buildDrawingCache();
                Bitmap bitmap = calendar.getDrawingCache();
                diyIcon = new BitmapDrawable(bitmap);
            }
            if (diyIcon == null) {
                Resources res = null;
                try {
                    res = mPackageManager.getResourcesForApplication(pkg);
                } catch (NameNotFoundException e) {

                }
                diyIcon = getOtherThemeIcon(res, pkg, pkgName);
                if (diyIcon != null) {
                    Log.e(TAG, pkgName + "  >>><><><><>" + componentName);
                }
            }
        }

        LauncherActivityInfoCompat app = null;
        // whether infoProvider has already been asked for the activity
        boolean appQueried = false;
        // A themed or custom icon is badged for the current user, not for the item's user.
        if (diyIcon != null) {
            try {
                entry.icon = LauncherIcons.createBadgedIconBitmap(diyIcon, UserHandleCompat.myUserHandle().getUser(), mContext);
                // For the wallpaper-adapter themes a theme-supplied icon (not a user's custom one)
                // also serves as the monochrome layer. This lets iconHandle recolour it. The
                // dominant colour still comes from the app's own icon.
                if (!isDiyIcon && (TextUtils.equals(themePkgName, "com.oro.launcher.wallpaper_adapter_samsung")
                        || TextUtils.equals(themePkgName, "com.oro.launcher.wallpaper_adapter_ios")
                        || TextUtils.equals(themePkgName, "com.oro.launcher.wallpaper_adapter_circle")
                        || TextUtils.equals(themePkgName, "com.oro.launcher.wallpaper_adapter_gradient_samsung")
                        || TextUtils.equals(themePkgName, "com.oro.launcher.wallpaper_adapter_native"))) {
                    entry.mono = entry.icon;
                    entry.realMono = true;

                    app = infoProvider.get();
                    if (null != app) {
                        //icon color
                        try {
                            Bitmap icon = LauncherIcons.createBadgedIconBitmap(getFullResIcon(app), app.getUser().getUser(), mContext);
                            entry.iconColor = Palette.from(icon).generate().getDominantColor(Color.WHITE);
                        } catch (Exception ignored) {
                        }
                    }
                    // Records that infoProvider was already asked, so the title fallback at the
                    // end does not query it a second time.
                    appQueried = true;
                }
            } catch (Exception ignored) {
            }
        }

        if (diyIcon == null) {
            // The DB row supplies title, mono bitmap and colour first. A live activity then
            // replaces the icon with a freshly drawn one.
            getEntryFromDB(cacheKey, entry, useLowResIcon);
            app = infoProvider.get();
            if (app != null) {
                Drawable draw = getFullResIcon(app);
                entry.icon = LauncherIcons.createBadgedIconBitmap(draw, app.getUser().getUser(), mContext);
                try {
                    entry.iconColor = Palette.from(entry.icon).generate().getDominantColor(Color.WHITE);
                    generateMonoBitmap(draw, entry);
                } catch (Exception ignored) {
                    componentName.getPackageName();
                }
            } else {
                // With no activity, the package-level entry is used when allowed; otherwise the
                // per-user default icon. entry.icon is therefore non-null after this branch.
                if (usePackageIcon) {
                    IconCache$CacheEntry packageEntry = getEntryForPackageLocked(
                            componentName.getPackageName(), user, false);
                    entry.icon = packageEntry.icon;
                    entry.title = packageEntry.title;
                    entry.contentDescription = packageEntry.contentDescription;
                }
                if (entry.icon == null) {
                    entry.icon = getDefaultIcon(user);
                }
            }
            appQueried = true;
        }
        // Shape and style processing runs for icons that did not come from a theme or custom
        // source. With a wallpaper-adapter theme it runs for every icon.
        if (entry.icon != null && (diyIcon == null
                || TextUtils.equals(themePkgName, "com.oro.launcher.wallpaper_adapter_samsung")
                || TextUtils.equals(themePkgName, "com.oro.launcher.wallpaper_adapter_ios")
                || TextUtils.equals(themePkgName, "com.oro.launcher.wallpaper_adapter_gradient_samsung")
                || TextUtils.equals(themePkgName, "com.oro.launcher.wallpaper_adapter_circle")
                || TextUtils.equals(themePkgName, "com.oro.launcher.wallpaper_adapter_native"))) {
            iconHandle(entry, componentName.toString());
        }
        // 适配Icon布局
        if (entry.icon != null) {
            IconNormalizer.computeIconPadding(mContext, entry.icon);
        }
        // The label is the last fallback for an empty title, and the content description is
        // rebuilt with it.
        if (TextUtils.isEmpty(entry.title)) {
            if (app == null && !appQueried) {
                app = infoProvider.get();
            }

            if (app != null) {
                entry.title = app.getLabel();
                entry.contentDescription = mUserManager.getBadgedLabelForUser(entry.title, user);
            }
        }
        return entry;
    }

    /**
     * Clears every cached component of the package for this user, then records the
     * installer-supplied title and icon on the package-level entry. An empty title or null icon
     * keeps the existing value.
     */
    public final synchronized void cachePackageInstallInfo(String packageName, UserHandle user,
                                                           Bitmap icon, CharSequence title) {
        removeFromMemCacheLocked(packageName, user);

        // Package-level entries use a component whose class is the package name followed by a dot.
        ComponentName cn = new ComponentName(packageName, packageName + ".");
        ComponentKey cacheKey = new ComponentKey(cn, user);
        IconCache$CacheEntry entry = mCache.get(cacheKey);

        if (entry == null) {
            entry = new IconCache$CacheEntry();
            mCache.put(cacheKey, entry);
        }
        if (!TextUtils.isEmpty(title)) {
            entry.title = title;
        }
        if (icon != null) {
            entry.icon = LauncherIcons.createIconBitmap(mContext, icon);
        }
    }

    public final IconCache$CacheEntry getCacheEntry(@NonNull ComponentKey key) {
        return mCache.get(key);
    }

    public final int getColorBg() {
        return this.colorBg;
    }

    /**
     * One default icon per user, created on first use. The same Bitmap instance is returned every
     * time, which isDefaultIcon relies on.
     */
    public final synchronized Bitmap getDefaultIcon(UserHandle user) {
        if (!mDefaultIcons.containsKey(user)) {
            mDefaultIcons.put(user, LauncherIcons.createBadgedIconBitmap(getFullResDefaultActivityIcon(), user, mContext));
        }
        return mDefaultIcons.get(user);
    }

    public final Drawable getFullResDefaultActivityIcon() {
        return getFullResIcon(Resources.getSystem(), android.R.mipmap.sym_def_app_icon);
    }

    public final Drawable getFullResIcon(int iconId, String packageName) {
        Resources resources = null;
        try {
            resources = mPackageManager.getResourcesForApplication(packageName);
        } catch (NameNotFoundException e) {
        }
        // A zero icon id or a missing package falls back to the system default icon.
        if (resources != null && iconId != 0) {
            return getFullResIcon(resources, iconId);
        } else {
            return getFullResDefaultActivityIcon();
        }
    }

    public final Drawable getFullResIcon(ActivityInfo info) {
        Resources resources = null;
        try {
            resources = mPackageManager.getResourcesForApplication(info.applicationInfo);
        } catch (NameNotFoundException e) {
        }
        if (resources != null) {
            int iconId = info.getIconResource();
            if (iconId != 0) {
                return getFullResIcon(resources, iconId);
            }
        }
        return getFullResDefaultActivityIcon();
    }

    public final Drawable getFullResIcon(Resources resources, int iconId) {
        Drawable d = null;
        try {
            d = resources.getDrawableForDensity(iconId, mIconDpi);
        } catch (Resources.NotFoundException e) {
        }
        return (d != null) ? d : getFullResDefaultActivityIcon();
    }

    public final Drawable getFullResIcon(LauncherActivityInfoCompat info) {
        return mIconProvider.getIcon(info, mIconDpi);
    }

    /**
     * Returns null when the resources are missing, the name is empty, or the theme has no such
     * drawable, so callers can tell a theme hit from a miss.
     */
    public final Drawable getOtherThemeIcon(Resources resources, String skinPackageName, String pkgName) {
        if (resources != null && !TextUtils.isEmpty(pkgName)) {
            int iconId = resources.getIdentifier(pkgName, "drawable", skinPackageName);
            if (iconId != 0) {
                return getFullResIcon(resources, iconId);
            }
        }
        return null;
    }

    public final Drawable getThemeAllAppsIcon() {
        final IconThemeBase themeUtil = mThemeUtil;
        Drawable icon = themeUtil.getThemeAllAppsIcon();
        if (icon == null) {
            String themePackageName = mThemePkgName;
            Context context = mContext;
            boolean installed = OsUtil.isInstalledPackage(context, themePackageName);
            boolean sameThemePkg = TextUtils.equals(themePackageName, "com.oro.launcher.Native");
            boolean oThemePkg = TextUtils.equals(themePackageName, "com.oro.launcher.o")
                    || TextUtils.equals(themePackageName, "com.oro.launcher.o.round")
                    || TextUtils.equals(themePackageName, "com.oro.launcher.o.teardrop")
                    || TextUtils.equals(themePackageName, "com.oro.launcher.o.s8")
                    || TextUtils.equals(themePackageName, "com.oro.launcher.o.s8_no_unity")
                    || TextUtils.equals(themePackageName, "com.oro.launcher.o.ios")
                    || TextUtils.equals(themePackageName, "com.oro.launcher.o.square");
            // When the theme has no all-apps icon, a storage-only theme reads "allapps" from
            // storage. The s8 theme packages use the bundled drawable; any other theme returns
            // null.
            return (!installed && !sameThemePkg && !oThemePkg) ? getIconFromSdCard("allapps", mThemeFileName) :
                    (TextUtils.equals(themePackageName, "com.oro.launcher.o.s8") || TextUtils.equals(themePackageName, "com.oro.launcher.o.s8_no_unity")) ?
                            context.getResources().getDrawable(R.drawable.theme_s8_allapps) : icon;
        } else {
            return icon;
        }
    }

    /**
     * Prefers the theme package's drawable, then the full-res DB icon. Nothing is put into mCache,
     * and null is returned when neither exists.
     */
    public final Bitmap getThemeIconFromIconCache(ComponentName componentName) {
        UserHandle myUserHandle = UserHandleCompat.myUserHandle().getUser();
        ComponentKey key = new ComponentKey(componentName, myUserHandle);

        final IconThemeBase mThemeUtil = this.mThemeUtil;
        String mThemePkgName = mThemeUtil.getThemePackageName();
        String drawableName = mThemeUtil.getCalendarDrawableName(componentName.toString());
        if (drawableName == null) {
            drawableName = mThemeUtil.getDrawableName(componentName.toString());
        }

        IconCache$CacheEntry entry = mCache.get(key);
        if (entry == null) {
            entry = new IconCache$CacheEntry();
        }

        Drawable iconDrawable = null;

        try {
            Resources res = mPackageManager.getResourcesForApplication(mThemePkgName);
            iconDrawable = getOtherThemeIcon(res, mThemePkgName, drawableName);
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }

        if (iconDrawable != null) {
            return LauncherIcons.createBadgedIconBitmap(iconDrawable, UserHandleCompat.myUserHandle().getUser(), mContext);
        }

        getEntryFromDB(key, entry, false);
        if (entry.icon != null) return entry.icon;

        return null;
    }

    public final synchronized void getTitleAndIcon(ItemInfoWithIcon infoInOut, LauncherActivityInfoCompat info, boolean useLowResIcon) {
        getTitleAndIcon(infoInOut, Provider.of(info), false, useLowResIcon);
        // The section name is computed only once, for app entries with a non-empty title. The
        // title check also guarantees that the one-character subSequence exists.
        if (infoInOut instanceof AppInfo && !TextUtils.isEmpty(infoInOut.title)
                && TextUtils.isEmpty(((AppInfo) infoInOut).sectionName)) {
            ((AppInfo) infoInOut).sectionName = (AlphabeticalAppsList.getsIndexer(mContext)
                    .computeSectionName(infoInOut.title));
            // Titles starting with a Latin letter sort by themselves. Others sort by the first
            // letter that WordLocaleUtils derives.
            if (sLetterPattern.matcher(infoInOut.title.subSequence(0, 1)).matches()) {
                infoInOut.compareStr = ("" + infoInOut.title);
            } else {
                infoInOut.compareStr = (WordLocaleUtils.getIntance().getFirstLetter("" + infoInOut.title));
            }
        }
    }

    public final synchronized void getTitleAndIcon(ItemInfoWithIcon info, boolean useLowResIcon) {
        // Items with no target component get the default icon and empty text instead of a cache
        // lookup.
        if (info.getTargetComponent() == null) {
            info.iconBitmap = getDefaultIcon(info.user);
            info.title = "";
            info.contentDescription = "";
            info.usingLowResIcon = false;
        } else {
            getTitleAndIcon(info, new IconCache$ActivityInfoProvider(this, info.getIntent(), info.user), true, useLowResIcon);
        }
    }

    public final synchronized void getTitleAndIconForApp(PackageItemInfo info, boolean useLowResIcon) {
        IconCache$CacheEntry entry = getEntryForPackageLocked(info.packageName, info.user, useLowResIcon);
        applyCacheEntry(entry, info);
    }

    public final LauncherThemeUtil getmThemeUtil() {
        return mThemeUtil;
    }

    /**
     * Applies the active theme's shape and style to entry.icon in place. Entries with no icon are
     * left alone.
     */
    public final void iconHandle(IconCache$CacheEntry entry, String str) {
        if (entry.icon == null) {
            return;
        }
        String iconPackage = mThemePkgName;
        // The wallpaper-adapter themes redraw every icon inside a dock shape with background and
        // foreground colours.
        if (TextUtils.equals(iconPackage, "com.oro.launcher.wallpaper_adapter_samsung")
                || TextUtils.equals(iconPackage, "com.oro.launcher.wallpaper_adapter_ios")
                || TextUtils.equals(iconPackage, "com.oro.launcher.wallpaper_adapter_circle")
                || TextUtils.equals(iconPackage, "com.oro.launcher.wallpaper_adapter_native")
                || TextUtils.equals(iconPackage, "com.oro.launcher.wallpaper_adapter_gradient_samsung")) {
            Context context = mContext;
            DockShape userShape = DockShape.SAMSUNG;
            Path userPath = userShape.shape.getPath();
            boolean isUserDefaultShape = false;
            if (TextUtils.equals(iconPackage, "com.oro.launcher.wallpaper_adapter_samsung")) {
                userPath = userShape.shape.getPath();
            } else if (TextUtils.equals(iconPackage, "com.oro.launcher.wallpaper_adapter_gradient_samsung")) {
                userPath = userShape.shape.getPath();
                LauncherUtils.getIntCustomDefault(context, 0, "dock_item_shape");
                // dock_item_shape 0 uses the default gradient shape. 1 picks a random shape from
                // sShape2 each time an icon is processed, so the result can change between
                // rebuilds.
                if (LauncherUtils.getIntCustomDefault(context, 0, "dock_item_shape") == 0) {
                    userPath = DockShape.GRADIENT_DEFAULT.shape.getPath();
                } else if (LauncherUtils.getIntCustomDefault(context, 0, "dock_item_shape") == 1) {
                    ArrayList<DockShape> userShapeList = QuickSettingFragment.sShape2;
                    int index = new Random().nextInt(userShapeList.size());
                    userPath = userShapeList.get(index).shape.getPath();
                }
            } else if (TextUtils.equals(iconPackage, "com.oro.launcher.wallpaper_adapter_ios")) {
                userPath = DockShape.IOS.shape.getPath();
            } else if (TextUtils.equals(iconPackage, "com.oro.launcher.wallpaper_adapter_circle")) {
                userPath = DockShape.CIRCLE.shape.getPath();
            } else if (TextUtils.equals(iconPackage, "com.oro.launcher.wallpaper_adapter_native")) {
                userPath = DockShape.NATIVE.shape.getPath();
            }

            // The same preference picks the shape list for the dock apps: 0 selects sShape1, 1
            // selects sShape2, and any other value leaves the shape chosen above.
            int intCustomDefault = LauncherUtils.getIntCustomDefault(context, 0, "dock_item_shape");

            ArrayList<DockShape> userShapeList = null;
            if (intCustomDefault == 0) {
                userShapeList = QuickSettingFragment.sShape1;
            } else if (intCustomDefault == 1) {
                userShapeList = QuickSettingFragment.sShape2;
            }

            // Dialer, SMS, browser and camera take shapes 0 to 3 of the list, so the list needs at
            // least four entries. isUserDefaultShape is set whenever the list is non-empty, even
            // if this component is none of the four.
            if (ActivityReleaser.isNotEmpty(userShapeList)) {
                if (TextUtils.equals(IconThemeBase.getDefaultDockCN(context, "default_dialer_cn"), str))
                    userPath = userShapeList.get(0).shape.getPath();
                if (TextUtils.equals(IconThemeBase.getDefaultDockCN(context, "default_sms_cn"), str))
                    userPath = userShapeList.get(1).shape.getPath();
                if (TextUtils.equals(IconThemeBase.getDefaultDockCN(context, "default_browser_cn"), str))
                    userPath = userShapeList.get(2).shape.getPath();
                if (TextUtils.equals(IconThemeBase.getDefaultDockCN(context, "default_camera_cn"), str))
                    userPath = userShapeList.get(3).shape.getPath();
                isUserDefaultShape = true;
            }
            Random random = new Random();
            ArrayList<Integer> randomList = morandiBgColors;
            // One random index picks a pair from the two parallel colour lists, so both lists must
            // stay the same length and in the same order.
            int j = random.nextInt(randomList.size());
            boolean useGradient = false;
            int backgroundColor = colorBg;
            int forgroundColor = colorFg;
            if (TextUtils.equals(iconPackage, "com.oro.launcher.wallpaper_adapter_gradient_samsung")) {
                useGradient = true;
                backgroundColor = randomList.get(j);
                forgroundColor = morandiFgColors.get(j);
                // Without a true monochrome layer the pick is narrowed to the first seven pairs
                // (indices 0 to 6).
                if (!entry.realMono) {
                    Random random2 = new Random();
                    j = random2.nextInt(7);
                    backgroundColor = randomList.get(j);
                    forgroundColor = morandiFgColors.get(j);
                }
            }
            if (useGradient) {
                int foregroundColor = entry.iconColor;
                // An icon colour of opaque white keeps the picked pair. Any other colour becomes
                // the foreground after transformColor, and the background is its complement. A
                // colour of 0 (not known) transforms the picked foreground instead.
                if (foregroundColor != 0xFFFFFFFF) {
                    if (foregroundColor == 0) {
                        forgroundColor = LauncherUtils.transformColor(forgroundColor);
                        backgroundColor = LauncherUtils.getComplementaryColor(forgroundColor);
                    } else {
                        forgroundColor = LauncherUtils.transformColor(foregroundColor);
                        backgroundColor = LauncherUtils.getComplementaryColor(forgroundColor);
                    }
                }
                useGradient = true;
            }
            entry.icon = Utilities.createWallpaperAdapterBitmap(entry.icon, entry.mono, entry.realMono, mContext, backgroundColor, forgroundColor, userPath, useGradient);
            // Scale state left by createWallpaperAdapterBitmap is reset after a dock-list shape
            // was applied.
            if (isUserDefaultShape) {
                Utilities.resetAdapterScale();
            }
        } else if (TextUtils.equals(iconPackage, "com.oro.launcher.o")) {
            try {
                Context context = mContext;
                // The styled bitmap is badged again for the current user.
                entry.icon = Utilities.addS8Style(context, entry.icon);
                entry.icon = LauncherIcons.createBadgedIconBitmap(new BitmapDrawable(context.getResources(), entry.icon), UserHandleCompat.myUserHandle().getUser(), context);
            } catch (Exception ex) {
                MobclickAgent.reportError(mContext, ex);
            }
        } else if (TextUtils.equals(iconPackage, "com.oro.launcher.o.round")) {
            Context context = mContext;
            entry.icon = Utilities.addN1Style(context, entry.icon);
        } else if (TextUtils.equals(iconPackage, "com.oro.launcher.o.emui")) {
            Context context = mContext;
            entry.icon = Utilities.addHuaWeiStyle(context, entry.icon);
            entry.icon = LauncherIcons.createBadgedIconBitmap(new BitmapDrawable(context.getResources(), entry.icon), UserHandleCompat.myUserHandle().getUser(), context);
        } else if (TextUtils.equals(iconPackage, "com.oro.launcher.o.teardrop")) {
            Context context = mContext;
            entry.icon = Utilities.addTeardropStyle(context, entry.icon);
        } else if (TextUtils.equals(iconPackage, "com.oro.launcher.o.square")) {
            Context context = mContext;
            entry.icon = Utilities.addSquareStyle(context, entry.icon);
        } else if (TextUtils.equals(iconPackage, "com.oro.launcher.o.s8")) {
            Context context = mContext;
            entry.icon = Utilities.addS8Style(context, entry.icon);
        } else if (TextUtils.equals(iconPackage, "com.welrovan.theme.parallax_theme")) {
            entry.icon = Utilities.addSquareOrSquircleOrTearDropStyle(mContext, entry.icon, iconShapeHelper);
        } else {
            if (TextUtils.equals(iconPackage, "com.oro.launcher.o.ios")) {
                Context context = mContext;

                entry.icon = Utilities.addIOSStyle(context, entry.icon);
            } else {
                IconThemeBase themeUtil = mThemeUtil;
                // Other theme packages are applied only if they supply an icon mask or a scale
                // other than 1. The entry title is passed as the drawable name.
                if (themeUtil.supportIconMask() || themeUtil.getScale() != 1f) {
                    try {
                        entry.icon = attachBelowUponBitmapDrawable(entry.icon, entry.title != null ? entry.title.toString() : null);
                        if (entry.icon != null) {
                            entry.icon = LauncherIcons.createBadgedIconBitmap(new BitmapDrawable(mContext.getResources(), entry.icon),
                                    UserHandleCompat.myUserHandle().getUser(), mContext);
                        }
                    } catch (Exception e) {
                        MobclickAgent.reportError(mContext, e);
                    }
                }
            }
        }
    }

    /**
     * Identity check against the per-user default bitmap, not a pixel comparison.
     */
    public final boolean isDefaultIcon(Bitmap icon, UserHandle user) {
        return mDefaultIcons.get(user) == icon;
    }

    public final synchronized void remove(ComponentName componentName, UserHandle user) {
        // 移除缓存
        ComponentKey cacheKey = new ComponentKey(componentName, user);
        mCache.remove(cacheKey);
    }

    /**
     * The LIKE pattern pkg/% matches flattened names of the form package/class.
     */
    public final synchronized void removeIconsForPkg(String pkg, UserHandle user) {
        removeFromMemCacheLocked(pkg, user);
        long userSerial = mUserManager.getSerialNumberForUser(user);
        mIconDb.delete(
                "componentName LIKE ? AND profileId = ?",
                new String[]{pkg + "/%", Long.toString(userSerial)});
    }

    public final void resetComponentNameCache(ComponentKey key, Bitmap icon, String title) {
        synchronized (mCache) {
            IconCache$CacheEntry entry = mCache.get(key);
            if (entry != null) {
                entry.icon = icon;
                entry.title = title;
            }
        }
    }

    public final boolean updateColorAdapter(int colorBg, int colorFg) {
        int oldColorFg = this.colorFg;
        int oldColorBg = this.colorBg;
        this.colorBg = colorBg;
        this.colorFg = colorFg;
        Integer.toHexString(colorBg);
        Integer.toHexString(colorFg);
        // changed only when the old colors were not the defaults and differ from the new ones
        return (oldColorBg != 0xFF3DDB84 || oldColorFg != 0xFF073042)
                && (colorBg != oldColorBg || colorFg != oldColorFg);
    }

    /**
     * Brings the icon DB in line with installed apps for every profile. Pending update tasks are
     * cancelled first so they cannot write rows this pass is about to delete or re-add.
     */
    public final void updateDbIcons(HashSet<String> packagesToIgnore) {
        // Drop any pending icon update tasks
        mWorkerHandler.removeCallbacksAndMessages(ICON_UPDATE_TOKEN);
        mIconProvider.updateSystemStateString();
        for (UserHandle user : mUserManager.getUserProfiles()) {
            List<LauncherActivityInfoCompat> apps = mLauncherApps.getActivityList(null, user);
            if (apps == null || apps.isEmpty()) {
                break;
            }
            // packagesToIgnore applies only to the current user. For other profiles their rows are
            // removed like any other missing package.
            Set<String> ignorePackages = android.os.Process.myUserHandle().equals(user)
                    ? packagesToIgnore : Collections.<String>emptySet();
            long userSerial = mUserManager.getSerialNumberForUser(user);
            PackageManager pm = mContext.getPackageManager();
            HashMap<String, PackageInfo> pkgInfoMap = new HashMap<>();
            // GET_UNINSTALLED_PACKAGES keeps packages that are uninstalled for this user but still
            // present for another profile, so their rows are not treated as gone.
            for (PackageInfo info : pm.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES)) {
                pkgInfoMap.put(info.packageName, info);
            }

            // Activities whose icons are not themed and must be (re)stored in the DB
            HashMap<ComponentName, LauncherActivityInfoCompat> componentMap = new HashMap<>();
            for (LauncherActivityInfoCompat app : apps) {
                String themePkgName = mThemePkgName;
                if (!TextUtils.equals(themePkgName, "com.oro.launcher.o.round")
                        && !TextUtils.equals(themePkgName, "com.oro.launcher.o.teardrop")
                        && !TextUtils.equals(themePkgName, "com.oro.launcher.o.square")
                        && !TextUtils.equals(themePkgName, "com.oro.launcher.o.s8")
                        && !TextUtils.equals(themePkgName, "com.oro.launcher.o.emui")
                        && !TextUtils.equals(themePkgName, "com.oro.launcher.o.ios")) {
                    IconThemeBase themeUtil = mThemeUtil;
                    // An activity counts as unthemed when the theme has no icon mask, its scale is
                    // 1, and it maps no drawable name for this component.
                    if ((themeUtil == null || !themeUtil.supportIconMask() && themeUtil.getScale() == 1.0F)
                            && (themeUtil == null || app.getComponentName() == null
                            || TextUtils.isEmpty(themeUtil.getDrawableName(app.getComponentName().toString())))) {
                        componentMap.put(app.getComponentName(), app);
                    }
                }
            }

            HashSet<Integer> itemsToRemove = new HashSet<>();
            Stack<LauncherActivityInfoCompat> appsToUpdate = new Stack<>();

            Cursor c = null;
            try {
                c = mIconDb.query("profileId = ? ",
                        new String[]{"rowid", "componentName", "lastUpdated", "version", "system_state"},
                        new String[]{Long.toString(userSerial)});

                final int indexComponent = c.getColumnIndex("componentName");
                final int indexLastUpdate = c.getColumnIndex("lastUpdated");
                final int indexVersion = c.getColumnIndex("version");
                final int rowIndex = c.getColumnIndex("rowid");
                final int systemStateIndex = c.getColumnIndex("system_state");

                while (c.moveToNext()) {
                    ComponentName component = ComponentName.unflattenFromString(c.getString(indexComponent));
                    PackageInfo info = pkgInfoMap.get(component.getPackageName());
                    // A row whose package is no longer installed is deleted from memory and the
                    // DB, unless the caller asked to keep that package.
                    if (info == null) {
                        if (!ignorePackages.contains(component.getPackageName())) {
                            remove(component, user);
                            itemsToRemove.add(c.getInt(rowIndex));
                        }
                        continue;
                    }
                    // Data-only packages are left untouched, neither updated nor deleted.
                    if ((info.applicationInfo.flags & ApplicationInfo.FLAG_IS_DATA_ONLY) != 0) {
                        continue;
                    }
                    long updateTime = c.getLong(indexLastUpdate);
                    int version = c.getInt(indexVersion);
                    // Removing matched components here leaves componentMap holding only activities
                    // that have no DB row yet; these are added below.
                    LauncherActivityInfoCompat app = componentMap.remove(component);
                    // A row is current when version code, last update time and icon system state
                    // all match. Otherwise it is refreshed if the activity is still unthemed, or
                    // deleted if not.
                    if (version == info.versionCode && updateTime == info.lastUpdateTime
                            && TextUtils.equals(c.getString(systemStateIndex),
                            mIconProvider.getIconSystemState(info.packageName))) {
                        continue;
                    }
                    if (app == null) {
                        remove(component, user);
                        itemsToRemove.add(c.getInt(rowIndex));
                    } else {
                        appsToUpdate.add(app);
                    }
                }
            } catch (SQLiteException e) {
            } finally {
                if (c != null) {
                    c.close();
                }
            }
            if (!itemsToRemove.isEmpty()) {
                mIconDb.delete(Utilities.createDbSelectionQuery("rowid", itemsToRemove), null);
            }

            // Additions and updates go to a serialized task that runs on the worker handler one
            // app at a time.
            if (!componentMap.isEmpty() || !appsToUpdate.isEmpty()) {
                Stack<LauncherActivityInfoCompat> appsToAdd = new Stack<>();
                appsToAdd.addAll(componentMap.values());
                new IconCache$SerializedIconUpdateTask(this, userSerial, pkgInfoMap, appsToAdd, appsToUpdate).scheduleNext();
            }
        }
    }

    /**
     * The memory cache is cleared first, so every activity of the package is rebuilt rather than
     * reused. If the package is gone, its rows stay deleted and nothing is added.
     */
    public final synchronized void updateIconsForPkg(String packageName, UserHandle user) {
        removeIconsForPkg(packageName, user);
        try {
            PackageInfo info = mPackageManager.getPackageInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            long userSerial = mUserManager.getSerialNumberForUser(user);
            for (LauncherActivityInfoCompat app : mLauncherApps.getActivityList(packageName, user)) {
                addIconToDBAndMemCache(app, info, userSerial, false);
            }
        } catch (NameNotFoundException e) {
            return;
        }
    }

    public final synchronized void updateTitleAndIcon(AppInfo application) {
        IconCache$CacheEntry entry = cacheLocked(application.componentName, Provider.of(null), application.user,
                false, application.usingLowResIcon);
        // Entries that ended up with the per-user default icon are not copied onto the app.
        if (entry.icon != null && !isDefaultIcon(entry.icon, application.user)) {
            applyCacheEntry(entry, application);
        }
    }
}
