package com.welrovan.theme.store;

import android.app.ActivityManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Process;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager2.widget.ViewPager2;

import adapter.ThemeTabAdapter;

import com.google.android.gms.internal.ads.f_2;
import com.welrovan.oreo.R;
import com.umeng.analytics.MobclickAgent;

import common.AppUtils;

import app.dock.LauncherUtils;

import app.launcher.helpers.StatusBarUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

import ui.ActivityReleaser;

import app.theme.list.ProcessKillTask;

import app.search.ui.CheckedChangeHandler;

import theme.util.NetworkUtils;
import theme.util.WallpaperUtils;

/**
 * Tab host for the theme, wallpaper and mine pages. The tab is picked by the EXTRA_TAB_STRING
 * extra: "THEME", "WALLPAPER" or "MINE".
 */
public class KKStoreTabHostActivity extends AppCompatActivity {
    public static String sdCardPath;
    public ActivityResultLauncher pickMediaLauncher;
    public float scale;
    public RadioGroup tabGroup;
    public String tabIndex;
    public Toolbar toolbar;
    public ThemeTabAdapter tpAdapter;
    public ViewPager2 viewpager;
    public boolean winnerBuild;
    public static boolean pendingFlag;

    /**
     * Prefers the app-specific external files directory and falls back to the shared external
     * storage root. If both are null, sdCardPath keeps its old value, which may be null.
     */
    public static void initPaths(ContextWrapper contextWrapper) {
        File externalFilesDir = contextWrapper.getExternalFilesDir(null);
        if (externalFilesDir != null) {
            String path = externalFilesDir.getPath();
            sdCardPath = path;
            // Derived paths: <root>/.ThemePlay/ and <root>/.ThemePlay//wallpaper/, a doubled slash
            // that file paths tolerate.
            AppUtils.themePlayPath = androidx.appcompat.view.a_2.b(new StringBuilder(), sdCardPath, "/.ThemePlay/");
            WallpaperUtils.wallpaperPath = androidx.appcompat.view.a_2.b(new StringBuilder(), AppUtils.themePlayPath, "/wallpaper/");
            return;
        }
        File externalStorageDirectory = Environment.getExternalStorageDirectory();
        if (externalStorageDirectory != null) {
            String path2 = externalStorageDirectory.getPath();
            sdCardPath = path2;
            AppUtils.themePlayPath = androidx.appcompat.view.a_2.b(new StringBuilder(), sdCardPath, "/.ThemePlay/");
            WallpaperUtils.wallpaperPath = androidx.appcompat.view.a_2.b(new StringBuilder(), AppUtils.themePlayPath, "/wallpaper/");
        }
    }

    /**
     * A null tab string leaves the extra unset, which opens the theme tab.
     */
    public static void start(Context context, String str, boolean showDialog) {
        Intent intent = new Intent(context, (Class<?>) KKStoreTabHostActivity.class);
        intent.putExtra("show_dialog_key", showDialog);
        if (str != null) {
            intent.putExtra("EXTRA_TAB_STRING", str);
        }
        try {
            context.startActivity(intent);
        } catch (Exception unused) {
            // 268435456 is FLAG_ACTIVITY_NEW_TASK; the retry handles callers whose context is not
            // an Activity.
            intent.setFlags(268435456);
            context.startActivity(intent);
        }
    }

    /**
     * Tints the selected-state icons with the primary color. The fast path also tints the default
     * state with the unselected color; the reflective path only tints states 0 and 1.
     */
    public final void tintSelector(StateListDrawable stateListDrawable) {
        int color = getResources().getColor(R.color.theme_color_primary);
        // When direct state access is available, the helper accessors are used; otherwise the
        // platform getStateDrawable method is called by reflection.
        if (NetworkUtils.directStateAccess) {
            Drawable firstStateDrawable = f_2.e(stateListDrawable);
            if (firstStateDrawable != null) {
                firstStateDrawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
            }
            Drawable secondStateDrawable = f_2.j(stateListDrawable);
            if (secondStateDrawable != null) {
                secondStateDrawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
            }
            try {
                Drawable defaultStateDrawable = f_2.l(stateListDrawable);
                if (defaultStateDrawable != null) {
                    int color2 = getResources().getColor(R.color.theme_text_unselected_color);
                    defaultStateDrawable.setColorFilter(new PorterDuffColorFilter(color2, PorterDuff.Mode.SRC_IN));
                }
            } catch (Exception unused) {
            }
            return;
        }
        try {
            Method method = StateListDrawable.class.getMethod("getStateDrawable", Integer.TYPE);
            method.setAccessible(true);
            Object objInvoke = method.invoke(stateListDrawable, 0);
            if (objInvoke instanceof Drawable) {
                ((Drawable) objInvoke).setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
            }
            Object objInvoke2 = method.invoke(stateListDrawable, 1);
            if (objInvoke2 instanceof Drawable) {
                ((Drawable) objInvoke2).setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
            }
        } catch (IllegalAccessException | NoSuchMethodException | InvocationTargetException unused) {
        }
    }

    @Override // android.app.Activity
    public final void onCreate(Bundle bundle) {
        // Screen metrics are set up before super.onCreate, so fragments restored there can already
        // use them.
        LauncherUtils.initScreenMetrics(this);
        super.onCreate(bundle);
        EdgeToEdge.enable(this);
        setContentView(R.layout.kkstore_main_activity_new);
        View viewFindViewById = findViewById(R.id.root_view);
        if (viewFindViewById != null) {
            StatusBarUtils.applySystemBarInsets(viewFindViewById, true);
        }
        initPaths(this);
        // sdCardPath is static, so an earlier non-empty value suppresses this toast even if no
        // path was found now.
        if (TextUtils.isEmpty(sdCardPath)) {
            AppUtils.makeToast(this, 1, "SD card no ready, please check").show();
        }
        // 1 is SCREEN_ORIENTATION_PORTRAIT.
        setRequestedOrientation(1);
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            // Clears FLAG_TRANSLUCENT_STATUS (67108864) and sets FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
            // (Integer.MIN_VALUE); setStatusBarColor only has an effect with that combination.
            window.clearFlags(67108864);
            window.addFlags(Integer.MIN_VALUE);
            window.setStatusBarColor(getResources().getColor(R.color.theme_store_bg));
        }
        Window window2 = getWindow();
        if (window2 != null) {
            // With no window background, the layout's own background is the only thing that paints
            // the screen.
            window2.setBackgroundDrawable(null);
        }
        Window window3 = getWindow();
        // Dark status bar icons: MIUI flag first, then the Meizu flag, then the platform flag
        darkStatusBar:
        {
            // The first approach that succeeds breaks out of the block; each one fails silently on
            // devices without the field or method it looks for.
            if (window3 != null) {
                try {
                    Class<?> windowClass = window3.getClass();
                    Class<?> layoutParamsClass = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                    int darkModeFlag = layoutParamsClass.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParamsClass);
                    Method method = windowClass.getMethod("setExtraFlags", Integer.TYPE, Integer.TYPE);
                    method.invoke(window3, Integer.valueOf(darkModeFlag), Integer.valueOf(darkModeFlag));
                    window3.addFlags(Integer.MIN_VALUE);
                    window3.clearFlags(67108864);
                    // 8192 is SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, which gives dark icons on the
                    // platform as well.
                    window3.getDecorView().setSystemUiVisibility(8192);
                    break darkStatusBar;
                } catch (Exception unused) {
                }
            }
            Window window4 = getWindow();
            if (window4 != null) {
                try {
                    WindowManager.LayoutParams attributes = window4.getAttributes();
                    Field declaredField = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                    Field declaredField2 = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                    declaredField.setAccessible(true);
                    declaredField2.setAccessible(true);
                    int darkIconFlag = declaredField.getInt(null);
                    int meizuFlags = declaredField2.getInt(attributes);
                    // ORs the dark-icon bit into the existing vendor flags, so other bits set
                    // there are kept.
                    declaredField2.setInt(attributes, darkIconFlag | meizuFlags);
                    window4.setAttributes(attributes);
                    break darkStatusBar;
                } catch (Exception unused2) {
                }
            }
            if (Build.VERSION.SDK_INT >= 23) {
                // 9216 is LIGHT_STATUS_BAR (8192) plus LAYOUT_FULLSCREEN (1024).
                getWindow().getDecorView().setSystemUiVisibility(9216);
            }
        }
        if (getIntent() != null) {
            getIntent().getBooleanExtra("show_dialog_key", false);
        }
        // This is true only when the running package has exactly the name shown; it switches the
        // three tabs to their alternate drawables and text colors.
        this.winnerBuild = "com.winner.launcher".equals(getPackageName());
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.tabIndex = getIntent().getStringExtra("EXTRA_TAB_STRING");
        int intExtra = getIntent().getIntExtra("EXTRA_TAB_CHILD_STRING", 0);
        ViewPager2 viewPager2 = (ViewPager2) findViewById(R.id.view_pager);
        this.viewpager = viewPager2;
        // Swiping is disabled, so pages change only through the radio group.
        viewPager2.setUserInputEnabled(false);
        this.tpAdapter = new ThemeTabAdapter(this);
        if (TextUtils.equals("THEME", this.tabIndex)) {
            Bundle bundle2 = new Bundle();
            bundle2.putInt("EXTRA_CURRENT_THEME", intExtra);
            this.tpAdapter.themeArgs = bundle2;
        }
        if (TextUtils.equals("WALLPAPER", this.tabIndex)) {
            Bundle bundle3 = new Bundle();
            bundle3.putInt("EXTRA_CURRENT_THEME", intExtra);
            this.tpAdapter.wallpaperArgs = bundle3;
        }
        if (TextUtils.equals("MINE", this.tabIndex)) {
            Bundle bundle4 = new Bundle();
            // The mine tab always receives 1 here, not the child extra.
            bundle4.putInt("EXTRA_CURRENT_THEME", 1);
            this.tpAdapter.mineArgs = bundle4;
        }
        this.viewpager.setAdapter(this.tpAdapter);
        this.tabGroup = (RadioGroup) findViewById(R.id.radio_group);
        boolean tallScreen;
        // The tall-screen result is cached statically, so the display is measured once per
        // process.
        if (NetworkUtils.tallScreenChecked) {
            tallScreen = NetworkUtils.tallScreen;
        } else {
            NetworkUtils.tallScreenChecked = true;
            NetworkUtils.tallScreen = false;
            if (Build.VERSION.SDK_INT < 21) {
                tallScreen = false;
            } else {
                WindowManager windowManager = (WindowManager) getSystemService("window");
                if (windowManager != null) {
                    Display defaultDisplay = windowManager.getDefaultDisplay();
                    Point point = new Point();
                    defaultDisplay.getRealSize(point);
                    int x = point.x;
                    int y = point.y;
                    float shortSide;
                    float longSide;
                    if (x < y) {
                        shortSide = x;
                        longSide = y;
                    } else {
                        longSide = x;
                        shortSide = y;
                    }
                    // An aspect ratio of at least 1.97 counts as a tall screen
                    if (longSide / shortSide >= 1.97f) {
                        NetworkUtils.tallScreen = true;
                    }
                }
                tallScreen = NetworkUtils.tallScreen;
            }
        }
        if (tallScreen) {
            ((RelativeLayout.LayoutParams) this.tabGroup.getLayoutParams()).height = (int) getResources().getDimension(R.dimen.theme_tab_content_height);
        }
        this.tabGroup.setOnCheckedChangeListener(new CheckedChangeHandler(this, 1));
        Resources resources = getResources();
        float dimension = resources.getDimension(R.dimen.app_icon_size_new);
        float largeDimension = resources.getDimension(R.dimen.app_icon_size_large_new);
        int tabIconTop = NetworkUtils.dpToPx(this, 2.0f);
        // Tab icons are drawn at the ratio of the normal icon size to the large icon size, e.g.
        // 48/64 = 0.75 of their intrinsic size.
        this.scale = dimension / largeDimension;
        TextView themeTab = (RadioButton) findViewById(R.id.theme_tab);
        Drawable themeThemeTabSelector = resources.getDrawable(R.drawable.theme_theme_tab_selector);
        if (this.winnerBuild) {
            themeThemeTabSelector = resources.getDrawable(R.drawable.theme_theme_tab_selector_winner);
            XmlResourceParser xml = getResources().getXml(R.drawable.theme_theme_tab_textcolor_selector_winner);
            try {
                themeTab.setTextColor(ColorStateList.createFromXml(getResources(), xml));
            } catch (Exception unused4) {
            }
        } else {
            // Outside the alternate build, the selector must be a StateListDrawable or this cast
            // fails.
            tintSelector((StateListDrawable) themeThemeTabSelector);
        }
        // Bounds start at the top offset but the bottom is the scaled height, so the visible icon
        // is shorter than the scaled height by that 2dp offset.
        themeThemeTabSelector.setBounds(0, tabIconTop, (int) (themeThemeTabSelector.getMinimumWidth() * this.scale), (int) (themeThemeTabSelector.getMinimumHeight() * this.scale));
        themeTab.setCompoundDrawables(null, themeThemeTabSelector, null, null);
        TextView wallpaperTab = (RadioButton) findViewById(R.id.wallpaper_tab);
        Drawable wallpaperTabSelector = resources.getDrawable(R.drawable.theme_wallpaper_tab_selector);
        if (this.winnerBuild) {
            wallpaperTabSelector = resources.getDrawable(R.drawable.theme_wallpaper_tab_selector_winner);
            XmlResourceParser xml = getResources().getXml(R.drawable.theme_theme_tab_textcolor_selector_winner);
            try {
                wallpaperTab.setTextColor(ColorStateList.createFromXml(getResources(), xml));
            } catch (Exception unused5) {
            }
        } else {
            tintSelector((StateListDrawable) wallpaperTabSelector);
        }
        wallpaperTabSelector.setBounds(0, tabIconTop, (int) (wallpaperTabSelector.getMinimumWidth() * this.scale), (int) (wallpaperTabSelector.getMinimumHeight() * this.scale));
        wallpaperTab.setCompoundDrawables(null, wallpaperTabSelector, null, null);
        TextView mineTab = (RadioButton) findViewById(R.id.mine_tab);
        Drawable mineTabSelector = resources.getDrawable(R.drawable.theme_mine_tab_selector);
        if (this.winnerBuild) {
            mineTabSelector = resources.getDrawable(R.drawable.theme_mine_tab_selector_winner);
            XmlResourceParser xml = getResources().getXml(R.drawable.theme_theme_tab_textcolor_selector_winner);
            try {
                mineTab.setTextColor(ColorStateList.createFromXml(getResources(), xml));
            } catch (Exception unused6) {
            }
        } else {
            tintSelector((StateListDrawable) mineTabSelector);
        }
        mineTabSelector.setBounds(0, tabIconTop, (int) (mineTabSelector.getMinimumWidth() * this.scale), (int) (mineTabSelector.getMinimumHeight() * this.scale));
        mineTab.setCompoundDrawables(null, mineTabSelector, null, null);
        String str2 = this.tabIndex;
        if (str2 != null) {
            if (TextUtils.equals(str2, "WALLPAPER")) {
                this.tabGroup.check(R.id.wallpaper_tab);
                this.toolbar.setTitle(R.string.play_wallpaper_tab_title);
                this.viewpager.setCurrentItem(1, false);
            } else if (TextUtils.equals(this.tabIndex, "THEME")) {
                this.tabGroup.check(R.id.theme_tab);
                this.toolbar.setTitle(R.string.play_theme_tab_title);
                this.viewpager.setCurrentItem(0, false);
            } else {
                this.tabGroup.check(R.id.mine_tab);
                this.viewpager.setCurrentItem(2, false);
            }
        } else {
            this.tabGroup.check(R.id.theme_tab);
            this.toolbar.setTitle(R.string.play_theme_tab_title);
            this.viewpager.setCurrentItem(0, false);
        }
        // This must be registered during onCreate, before the activity is started, as the activity
        // result API requires.
        this.pickMediaLauncher = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), new androidx.constraintlayout.core.state.a_2(this, 11));
    }

    @Override // android.app.Activity
    public final void onDestroy() {
        super.onDestroy();
        // The activity's references are released before the process check.
        ActivityReleaser.release(this);
        final int myPid = Process.myPid();
        String str = null;
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = ((ActivityManager) getSystemService("activity")).getRunningAppProcesses();
        if (runningAppProcesses != null) {
            Iterator<ActivityManager.RunningAppProcessInfo> it = runningAppProcesses.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                ActivityManager.RunningAppProcessInfo next = it.next();
                if (next.pid == myPid) {
                    str = next.processName;
                    break;
                }
            }
        }
        // When running in a secondary process, that process is killed after the activity is
        // destroyed; the main launcher process is left alone.
        if (!TextUtils.equals(str, getPackageName())) {
            final Window window = getWindow();
            final View decorView = window != null ? window.getDecorView() : null;
            if (decorView != null) {
                // The kill is delayed by 200 ms through the decor view so the teardown can finish
                // first; without a decor view it happens immediately.
                decorView.postDelayed(new ProcessKillTask(), 200L);
            } else {
                Process.killProcess(myPid);
            }
        }
    }

    @Override // android.app.Activity
    public final void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override // android.app.Activity
    public final void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override // android.app.Activity, android.view.Window.Callback
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The action name is built from the package name, and the broadcast is limited to this
        // package so only its own receivers get the focus state.
        Intent intent = new Intent(getPackageName() + "_ACTION_FOCUS_STATE");
        intent.putExtra("has_focus", hasFocus);
        intent.setPackage(getApplication().getPackageName());
        sendBroadcast(intent);
    }
}
