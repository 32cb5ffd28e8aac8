/*
 * Hosts the launcher's settings screens in one activity and also holds static helpers for the
 * default home app. onCreate picks a top-level preference fragment from the launching intent's
 * "fragment_title" extra and places it in fragment_container under one shared tag. Sub-screens
 * that preferences request replace it under the same tag and go on the back stack, which the back
 * button and the toolbar home button unwind. onPause and onResume toggle mPause, which gates those
 * fragment transactions. The static methods take any Context or Activity: one compares the current
 * home app's label with app_name, one walks the user through brand-specific system screens to
 * choose a default home app, and one gates premium preferences behind a prime dialog.
 */
package com.torrovex.launcher.setting;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.DialogPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.TwoStatePreference;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import app.launcher.helpers.StatusBarUtils;

import com.ironsource.mediationsdk.IronSource;
import com.welrovan.oreo.R;
import com.midelor.launcherguide.GuideSetDefaultActivity;
import com.midelor.launcherguide.GuideSetDefaultSelectorActivity;
import com.midelor.launcherguide.HomeReset;
import com.torrovex.ad.billing.PrimeActivity;
import com.torrovex.launcher.Utilities;
import com.torrovex.launcher.setting.fragment.DrawerPreFragment;
import com.torrovex.launcher.setting.fragment.FolderPreFragment;
import com.torrovex.launcher.setting.fragment.GesturePreFragment;
import com.torrovex.launcher.setting.fragment.LauncherSettingFragment;
import com.torrovex.launcher.setting.fragment.SettingPreFragment;
import com.torrovex.launcher.util.OsUtil;
import com.torrovex.launcher.util.Themes;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import theme.util.WallpaperUtils;

public class SettingsActivity extends AppCompatActivity implements PreferenceFragment.OnPreferenceStartFragmentCallback {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Tag shared by every fragment placed in fragment_container, so findFragmentByTag returns
     * whichever screen is currently shown there.
     */
    private static final String SETTINGS_FRAGMENT_TAG = "SETTINGS_FRAGMENT";

    private Toolbar mToolbar;
    /**
     * Section key read from the "fragment_title" extra. It chooses the top-level fragment and
     * changes how the toolbar home button behaves. It becomes null when the intent lacks the
     * extra.
     */
    private String mFragmentTitle = "";

    /**
     * Prime status captured once at the end of onCreate and returned by isCharge(). It is not
     * refreshed if the status changes while the activity lives.
     */
    private boolean isCharge;

    /**
     * First fragment for fragment_container; a new instance is built on every onCreate, including
     * after recreation.
     */
    private SettingPreFragment topLevelPreferences = null;

    /**
     * True between onPause and onResume. While it is set, onPreferenceStartFragment skips its
     * fragment transaction, since committing after state is saved can throw.
     */
    private boolean mPause;

    /**
     * Looks up the label of a launcher activity whose application or activity identity matches the
     * arguments. It returns null when nothing matches, when any name is null, or when the package
     * query fails.
     */
    public static String getDefaultLauncherTitle(Context context, String appPackageName, String appClassName, String activityPackageName, String activityName){
        int n = 3;
        if (!((appPackageName != null) && (appClassName != null)) && (activityPackageName != null) && (activityName != null)) {
            n = 2;
        }

        if ((appPackageName != null) && (appClassName != null) && ((activityPackageName == null) || (activityName == null))) {
            n = 1;
        }

        if ((appPackageName != null) && (appClassName != null) && (activityPackageName != null) && (activityName != null)) {
            n = 3;
        }

        // The query runs only when all four names are non-null; otherwise the method falls
        // straight to the null return.
        if ((appPackageName != null) && (appClassName != null) && (activityPackageName != null) && (activityName != null)) {
            Intent intent = new Intent("android.intent.action.MAIN", null);
            intent.addCategory("android.intent.category.LAUNCHER");
            PackageManager pm = null;
            List<ResolveInfo> list = null;
            // Package manager failures are swallowed, leaving pm or list null so the method
            // returns null.
            try {
                pm = context.getPackageManager();
                list = pm.queryIntentActivities(intent, 0);
            } catch (Exception e) {}
            if (pm != null && list != null) {
                int max = list.size();

                for (int i = 0; i < max; i++) {
                    ResolveInfo ri = list.get(i);
                    if (ri != null) {
                        // With all four names present n is 3 here. An entry then matches if either
                        // its application class and package, or its activity name and package,
                        // equal the arguments; the first match in query order wins.
                        switch (n) {
                            case 1:
                                if (appClassName.equals(ri.activityInfo.applicationInfo.className) && appPackageName.equals(ri.activityInfo.applicationInfo.packageName)) {
                                    return ri.activityInfo.loadLabel(pm).toString();
                                }
                                break;
                            case 2:
                                if (activityName.equals(ri.activityInfo.name) && activityPackageName.equals(ri.activityInfo.packageName)) {
                                    return ri.activityInfo.loadLabel(pm).toString();
                                }
                                break;
                            case 3:
                                if (((appClassName.equals(ri.activityInfo.applicationInfo.className) && appPackageName.equals(ri.activityInfo.applicationInfo.packageName)) || (activityName.equals(ri.activityInfo.name) && activityPackageName.equals(ri.activityInfo.packageName)))) {
                                    return ri.activityInfo.loadLabel(pm).toString();
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Reports whether the current default home activity carries this app's label, comparing
     * display labels rather than package names.
     */
    public static boolean isDefaultKKLauncher(Context context) {
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.HOME");
        // When several home apps exist and none is the default, resolveActivity returns the system
        // resolver, whose package is "android", instead of a real home app.
        ResolveInfo ri = context.getPackageManager().resolveActivity(intent, 0);
        if (ri.activityInfo == null) {
            return false;
        }
        String defaultLauncherLabel = "";
        // In that case the label becomes the "no default selected" string rather than a looked-up
        // name.
        if (ri.activityInfo.packageName.equals("android")) {
            defaultLauncherLabel = context.getResources().getString(R.string.more_no_default_selected);
        } else {
            defaultLauncherLabel = getDefaultLauncherTitle(context, ri.activityInfo.applicationInfo.packageName, ri.activityInfo.applicationInfo.className, ri.activityInfo.packageName, ri.activityInfo.name);
        }
        // A null label (no matching launcher entry) gives false. Any other home app showing the
        // same label text would also give true.
        if (defaultLauncherLabel != null && context.getResources().getString(R.string.app_name).equals(defaultLauncherLabel)) {
            return true;
        }
        return false;
    }


    /**
     * Opens a system screen where the user can choose a default home app, chosen by device brand
     * and API level, and shows a guide activity over it or after it. Each branch enables the
     * HomeReset component first and disables it again on every normal exit. Some paths post
     * delayed work to a new Handler, so the caller's thread needs a Looper.
     */
    public static void makeDefaultLauncherPre(final Activity activity) {
        String brand = android.os.Build.BRAND;
        String model = android.os.Build.MODEL;

        // The guide is stacked above a settings screen in most paths; the selector guide follows
        // the system home chooser or resolver instead.
        Intent guideIntent = new Intent(activity, GuideSetDefaultActivity.class);
        Intent selectorIntent = new Intent(activity, GuideSetDefaultSelectorActivity.class);
        // First branch covers two specific brands, matched by exact, case-sensitive Build.BRAND
        // values.
        if (brand.equals("Xiaomi") || brand.equals("Meizu")) {
            final ComponentName componentName = new ComponentName(activity, HomeReset.class);
            final PackageManager packageManager = activity.getPackageManager();
            // The arguments 1, 1 are COMPONENT_ENABLED_STATE_ENABLED and
            // PackageManager.DONT_KILL_APP, the same values the other branches write by name. The
            // flag keeps this process alive while its component state changes.
            packageManager.setComponentEnabledSetting(componentName, 1, 1);
            Intent homeIntent = new Intent("android.intent.action.MAIN");
            homeIntent.addCategory("android.intent.category.HOME");
            Intent resolverIntent = new Intent();
            resolverIntent.setComponent(new ComponentName("android", "com.android.internal.app.ResolverActivity"));
            try {
                // Points the home intent at the system resolver when that activity exists. The
                // brand checks below then replace the component with a settings screen for the
                // matched brand.
                if (resolverIntent.resolveActivity(activity.getPackageManager()) != null) {
                    homeIntent.setComponent(new ComponentName("android", "com.android.internal.app.ResolverActivity"));
                }
            } catch (Exception e1) {
            }
            if (TextUtils.equals("Xiaomi", brand)) {
                homeIntent.setComponent(new ComponentName("com.android.settings","com.android.settings.applications.PreferredListSettings"));
            } else {
                if (TextUtils.equals("Meizu", brand)) {
                    homeIntent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$HomeSettingsActivity"));
                }
            }

            // startActivities shows the last intent, guideIntent, on top of the settings screen,
            // so the guide is seen first.
            homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                if (brand.equals("Xiaomi")) {
                    activity.startActivities(new Intent[] {homeIntent, guideIntent});
                } else {
                    activity.startActivities(new Intent[] {homeIntent, guideIntent});
                }
                // Disabled right after the launch call returns, not after the user makes a choice.
                packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 1);
            } catch (Exception e3) {
                // On launch failure the first brand retries with another settings screen. Every
                // outcome of this catch leaves the component disabled.
                if (TextUtils.equals("Xiaomi", brand)) {
                    homeIntent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$AdvancedAppsActivity"));
                    try {
                        activity.startActivities(new Intent[] {homeIntent, guideIntent});
                        packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 1);
                        return;
                    } catch (Exception e4) {
                        packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 1);
                    }
                }
                packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 1);
            }
        } else if (TextUtils.equals("realme", brand.toLowerCase())) {
            final ComponentName componentName = new ComponentName(activity, HomeReset.class);
            PackageManager packageManager = activity.getPackageManager();
            packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, 1);
            if (Build.VERSION.SDK_INT >= 21) {
                try {
                    // On API 30 and newer this tries two default-apps screens in the permission
                    // controller, then the preferred-settings action, then the system home
                    // settings. Each fallback runs only when the previous startActivity throws.
                    if (Build.VERSION.SDK_INT >= 30) {
                        try {
                            Intent intent = new Intent();
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setPackage("com.android.permissioncontroller");
                            intent.setComponent(new ComponentName("com.android.permissioncontroller", "com.oplusos.permissioncontroller.defaultapp.activity.DefaultAppListActivity"));
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            try {
                                Intent intent = new Intent();
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setPackage("com.android.permissioncontroller");
                                intent.setComponent(new ComponentName("com.android.permissioncontroller", "com.oppo.permissioncontroller.defaultapp.activity.DefaultAppDetailActivity"));
                                activity.startActivity(intent);
                            } catch (Exception e2) {
                                // A failure here falls through to the fallback below
                                Intent intent = new Intent("com.android.settings.PREFERRED_SETTINGS");
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // resolveActivity guards each generic action, so nothing starts
                                // when no activity handles it. Request code 2101 is used for every
                                // result-returning launch in this method.
                                ResolveInfo resolveInfo = packageManager.resolveActivity(intent, 0);
                                if (resolveInfo != null) {
                                    activity.startActivityForResult(intent, 2101);
                                } else {
                                    Intent intent0 = new Intent("android.settings.HOME_SETTINGS");
                                    intent0.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    if (packageManager.resolveActivity(intent0, 0) != null) {
                                        activity.startActivityForResult(intent0, 2101);
                                    }
                                }
                            }
                        }
                        // The guide starts 400 ms later on the calling thread's Looper. The
                        // component is disabled at the end of this branch, before this delayed
                        // start runs.
                        final Handler handler = new Handler();
                        guideIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Runnable revertTask = new Runnable() {
                            @Override
                            public void run() {
                                activity.startActivity(guideIntent);
                            }
                        };
                        handler.postDelayed(revertTask, 400L);
                    } else {
                        // API 21 to 29 opens the general settings screen through the application
                        // context, which needs NEW_TASK, then shows the guide after 200 ms.
                        Intent intent = new Intent("android.settings.SETTINGS");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.getApplicationContext().startActivity(intent);
                        final Handler handler = new Handler();
                        guideIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Runnable revertTask = new Runnable() {
                            @Override
                            public void run() {
                                activity.startActivity(guideIntent);
                            }
                        };
                        handler.postDelayed(revertTask, 200L);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        Intent intent = new Intent("com.android.settings.PREFERRED_SETTINGS");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (packageManager.resolveActivity(intent, 0) != null) {
                            activity.startActivityForResult(intent, 2101);
                        } else {
                            Intent intent0 = new Intent("android.settings.HOME_SETTINGS");
                            intent0.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            if (packageManager.resolveActivity(intent0, 0) != null) {
                                activity.startActivityForResult(intent0, 2101);
                            }
                        }
                    } catch (Exception ex) {
                        Intent homeIntent = new Intent("android.intent.action.MAIN");
                        homeIntent.addCategory("android.intent.category.HOME");
                        activity.startActivityForResult(homeIntent, 2101);
                    }
                }
            } else {
                // Below API 21 only the home chooser intent is sent.
                Intent homeIntent = new Intent("android.intent.action.MAIN");
                homeIntent.addCategory("android.intent.category.HOME");
                activity.startActivityForResult(homeIntent, 2101);
            }
            // Runs right after the launches on every normal exit of this branch, so it precedes
            // any delayed guide start.
            packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 1);
        } else {
            final ComponentName componentName = new ComponentName(activity, HomeReset.class);
            PackageManager packageManager = activity.getPackageManager();
            packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, 1);
            // Operator precedence groups this as (API 21+ and one of the first three brand
            // strings) or one of the last two. Those last two therefore enter regardless of API
            // level. For example, a device with the third brand on API 19 goes to the else branch.
            if (Build.VERSION.SDK_INT >= 21 && ("HONOR".equals(brand) || "Huawei".equals(brand) || "Lenovo".equals(brand)) || "Huawei".equals(brand) || "HUAWEI".equals(brand)) {
                try {
                    Intent intent0 = new Intent("com.android.settings.PREFERRED_SETTINGS");
                    intent0.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (packageManager.resolveActivity(intent0, 0) != null) {
                        // Only the two brands matched here, ignoring case, get the guide stacked
                        // on top; other brands just see the settings screen.
                        if (brand.equalsIgnoreCase("honor") || brand.equalsIgnoreCase("huawei")) {
                            activity.startActivities(new Intent[]{intent0, guideIntent});
                        } else {
                            activity.startActivity(intent0);
                        }
                    } else {
                        // HOME_SETTINGS is tried when the preferred-settings action has no
                        // handler. If neither resolves, nothing is launched.
                        Intent intent01 = new Intent("android.settings.HOME_SETTINGS");
                        intent01.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        if (packageManager.resolveActivity(intent01, 0) != null) {
                            if (brand.equalsIgnoreCase("honor") || brand.equalsIgnoreCase("huawei")) {
                                activity.startActivities(new Intent[]{intent01, guideIntent});
                            } else {
                                activity.startActivity(intent01);
                            }
                        }
                    }
                } catch (Exception e3) {
                    // If a launch throws, this shows the system resolver for HOME directly and,
                    // 200 ms later, the manual selector guide. A resolver failure is ignored, so
                    // the guide still appears.
                    Intent selectorFallbackIntent = new Intent(activity, GuideSetDefaultSelectorActivity.class);
                    Intent resolverIntent = new Intent();
                    resolverIntent.setAction("android.intent.action.MAIN");
                    resolverIntent.addCategory("android.intent.category.HOME");
                    resolverIntent.setComponent(new ComponentName("android", "com.android.internal.app.ResolverActivity"));
                    try {
                        activity.startActivity(resolverIntent);
                    } catch (Exception e) {

                    }

                    final Handler handler = new Handler();
                    //跳转到手动选择
                    Runnable revertTask = new Runnable() {
                        @Override
                        public void run() {
                            activity.startActivity(selectorFallbackIntent);
                        }
                    };
                    handler.postDelayed(revertTask, 200L);
                }
            } else {
                // Every other device gets the home chooser through the HOME intent. The selector
                // guide is posted 200 ms later even if that launch failed.
                Intent homeIntent = new Intent("android.intent.action.MAIN");
                homeIntent.addCategory("android.intent.category.HOME");
                try {
                    activity.startActivityForResult(homeIntent, 2101);
                } catch (Exception e5) {

                }
                final Handler handler = new Handler();
                //跳转到手动选择
                Runnable revertTask = new Runnable() {
                    @Override
                    public void run() {
                        activity.startActivity(selectorIntent);
                    }
                };
                handler.postDelayed(revertTask, 200L);
            }
            packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 1);
        }
    }


    /**
     * For non-prime users, gives a preference the premium layout and wraps its current listener so
     * the prime dialog can intercept it. Prime users and a null preference leave it untouched. Any
     * listener the caller wants kept must be set before this call, since the current one is
     * captured here.
     */
    public static void setupPrimePreferenceClick(final Context mContext, Preference preference) {
        if (OsUtil.isPrimeUser(mContext)) {
            return;
        }

        if (preference == null) {
            return;
        }

        preference.setLayoutResource(R.layout.preference_layout_pro);

        // Value-holding preferences are gated through the change listener; all others go through
        // the click listener.
        if (preference instanceof TwoStatePreference || preference instanceof DialogPreference) {
            preference.setSummary(R.string.pref_premium_summary);
            final Preference.OnPreferenceChangeListener oldChangeListener = preference.getOnPreferenceChangeListener();
            preference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference changedPreference, Object newValue) {
                    // The change is rejected (false) when the context is not an Activity, when
                    // showPrimeDialog returns true, or when there is no previous listener.
                    // Otherwise the previous listener decides.
                    if (mContext instanceof Activity) {
                        if (!WallpaperUtils.showPrimeDialog((Activity) mContext) && (oldChangeListener != null)) {
                            return oldChangeListener.onPreferenceChange(changedPreference, newValue);
                        }
                    }
                    return false;
                }
            });
        } else {
            final Preference.OnPreferenceClickListener oldClickListener = preference.getOnPreferenceClickListener();
            preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference clickedPreference) {
                    String key = clickedPreference.getKey();
                    // The dialog check runs only when the context is this activity. For any other
                    // context the click always passes to the previous listener, and true is
                    // returned whatever that listener returns.
                    if (mContext instanceof SettingsActivity) {
                        if (WallpaperUtils.showPrimeDialog((Activity) mContext)) {
                            return false;
                        }
                    }

                    if (oldClickListener != null) {
                        oldClickListener.onPreferenceClick(clickedPreference);
                    }
                    return true;
                }
            });
        }
    }

    public final boolean isCharge() {
        return isCharge;
    }

    @Override
    public final void onBackPressed() {
        // Fragment sub-screens are popped before the activity itself closes; popBackStackImmediate
        // runs the pop synchronously.
        FragmentManager manager = getFragmentManager();

        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStackImmediate();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        // Enabled before super.onCreate so the window draws behind the system bars. The insets
        // listener below then pads the content back into view.
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appearence_settings_activity);

        View appearenceRootView = findViewById(R.id.root_view);
        View toolbarContainer = findViewById(R.id.toolbar_container);

        ViewCompat.setOnApplyWindowInsetsListener(appearenceRootView, new OnApplyWindowInsetsListener() {
            @NonNull
            @Override
            public WindowInsetsCompat onApplyWindowInsets(@NonNull View view, @NonNull WindowInsetsCompat insets) {
                Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.statusBars());
                Insets displayCutout = insets.getInsets(WindowInsetsCompat.Type.displayCutout());
                Insets navigationBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
                // The root gets side and bottom padding from the navigation bar. Top padding goes
                // to the toolbar container instead, so its background fills the status bar area.
                view.setPadding(navigationBars.left, 0, navigationBars.right, navigationBars.bottom);
                // The larger inset wins: a status bar of 24 px and a cutout of 32 px give 32 px of
                // top padding.
                int statusBarTopHeight = Math.max(systemBars.top, displayCutout.top);
                toolbarContainer.setPadding(0, statusBarTopHeight, 0, 0);
                // Insets are returned unconsumed so child views still receive them.
                return insets;
            }
        });

        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        // P launcher uses the theme surface colour and others the dark primary colour. The O
        // launcher flag overrides both with a fixed colour that also goes on the toolbar itself.
        int actionBarBgColor = 0;
        if (Utilities.IS_P_LAUNCHER) {
            actionBarBgColor = Themes.getAttrColor(this, R.attr.colorSurface);
        } else {
            actionBarBgColor = ContextCompat.getColor(this, R.color.theme_color_primary_dark);
        }
        if (Utilities.IS_O_LAUNCHER) {
            actionBarBgColor = 0xff484158;
        }

        if (Utilities.IS_O_LAUNCHER)
            mToolbar.setBackgroundColor(actionBarBgColor);

        StatusBarUtils.setupStatusBar(this, true);
        // The container always gets the chosen colour, covering the status bar area padded in
        // above.
        toolbarContainer.setBackgroundColor(actionBarBgColor);

        if (Utilities.IS_P_LAUNCHER) {
            int titleTextColor = Themes.getAttrColor(this, R.attr.colorOnSurface);
            View toolbarDivider = findViewById(R.id.toolbar_divider);
            if (toolbarDivider != null) {
                toolbarDivider.setVisibility(View.INVISIBLE);
            }
            mToolbar.setTitleTextColor(titleTextColor);
            mToolbar.setBackgroundColor(Themes.getAttrColor(this, R.attr.colorSurface));
            Drawable navigationIcon = mToolbar.getNavigationIcon();
            // Tints the navigation icon to match the title colour on the surface background.
            navigationIcon.setColorFilter(titleTextColor, PorterDuff.Mode.SRC_IN);
        }


        Intent topIntent = getIntent();
        if (topIntent != null) {
            // Null when the extra is absent; TextUtils.equals then matches nothing and the default
            // branch is taken.
            mFragmentTitle = topIntent.getStringExtra("fragment_title");
        }

        // Display the fragment as the main content.
        if (TextUtils.equals(mFragmentTitle, "Draw")) {
            topLevelPreferences = new DrawerPreFragment();
        } else if (TextUtils.equals(mFragmentTitle, "Folder")) {
            topLevelPreferences = new FolderPreFragment();
        } else if (TextUtils.equals(mFragmentTitle, "Sidebar")) {
            topLevelPreferences = new LauncherSettingFragment();
        } else if (TextUtils.equals(mFragmentTitle, "gueture")) {
            topLevelPreferences = new GesturePreFragment();
            // Only this section sets the activity title, which the back stack listener below
            // restores into the toolbar.
            setTitle(getResources().getString(R.string.setting_guesture_and_buttons));
        } else {
            // Default screen. The prime promotion may open on top of it, as decided by the
            // interval check keyed by "pref_setting_show_prime_times".
            topLevelPreferences = new LauncherSettingFragment();
            if (WallpaperUtils.shouldRemindAfterInterval(this, "pref_setting_show_prime_times")) {
                PrimeActivity.launch(this);
            }
        }

        // Adds the fragment only when none with the tag exists, as on first creation. After a
        // restore, the fragment the framework restored keeps the slot.
        if (getFragmentManager().findFragmentByTag(SETTINGS_FRAGMENT_TAG) == null && !topLevelPreferences.isAdded()) {
            getFragmentManager().beginTransaction().add(R.id.fragment_container, topLevelPreferences, SETTINGS_FRAGMENT_TAG).commit();
        }

        if (topIntent.getIntExtra("fragmentID", 0) == 1) {
            // A fragmentID of 1 forces the new instance in, replacing whatever was restored.
            // commitAllowingStateLoss allows this even if state was already saved.
            getFragmentManager().beginTransaction().replace(R.id.fragment_container, topLevelPreferences, SETTINGS_FRAGMENT_TAG).commitAllowingStateLoss();
        }
        // When the last sub-screen is popped, the toolbar title returns to the activity title.
        getFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener(){
            public void onBackStackChanged() {
                FragmentManager fm2 = getFragmentManager();
                if (fm2 != null && fm2.getBackStackEntryCount() == 0) {
                    SettingsActivity.this.setActionBarTitle(SettingsActivity.this.getTitle().toString());
                }
            }
        });
        Utilities.initActivity(this);
        isCharge = OsUtil.isPrimeUser(getApplicationContext());
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Takes effect only when nothing is stacked, the current fragment is not
                // LauncherSettingFragment, and the activity was not opened for one of the four
                // named sections. In that case it swaps in LauncherSettingFragment instead of
                // leaving. Otherwise the home button acts like back.
                if (getFragmentManager().getBackStackEntryCount() == 0 && !(getFragmentManager().findFragmentByTag(SETTINGS_FRAGMENT_TAG) instanceof LauncherSettingFragment) &&
                        !TextUtils.equals("Draw", mFragmentTitle) && !TextUtils.equals("gueture", mFragmentTitle)
                        && !TextUtils.equals("Folder", mFragmentTitle) && !TextUtils.equals("Sidebar", mFragmentTitle)) {
                    LauncherSettingFragment fragment = new LauncherSettingFragment();
                    getFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment, SETTINGS_FRAGMENT_TAG).commitAllowingStateLoss();
                    setActionBarTitle(fragment.getTitle());
                    return true;
                }
                onBackPressed();
                break;
        }
        // The item still reaches super after back handling, and super's result is returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Pauses the analytics and ad SDK sessions resumed in onResume. mPause must be set here
        // for onPreferenceStartFragment's guard.
        MobclickAgent.onPause(this);
        IronSource.onPause(this);
        mPause = true;
    }

    @Override
    public final boolean onPreferenceStartFragment(PreferenceFragment caller, Preference pref) {
        // While paused the request is dropped, but true is still returned, so the preference
        // framework treats it as handled.
        if (!mPause) {
            final String fragment = pref.getFragment();
            // getExtras creates a Bundle if the preference has none, so args is not null here.
            final Bundle args = pref.getExtras();
            int titleRes = pref.getTitleRes();
            final CharSequence title = pref.getTitle();
            if (titleRes != 0) {
                args.putString(PreferenceActivity.EXTRA_SHOW_FRAGMENT_TITLE, getString(titleRes));
            }
            // A title string, when present, overwrites the one taken from titleRes.
            if (title != null) {
                args.putString(PreferenceActivity.EXTRA_SHOW_FRAGMENT_TITLE, title.toString());
            }
            // The class name comes from the preference's fragment attribute. Replacing under the
            // shared tag and adding to the back stack lets back and the toolbar home button return
            // to the calling screen.
            final Fragment f = Fragment.instantiate(this, fragment, args);
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_container, f, SETTINGS_FRAGMENT_TAG);
            transaction.setTransition(android.app.FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.addToBackStack(null);
            try {
                transaction.commit();
            } catch (Exception e) {
                MobclickAgent.reportError(this, e);
            }
        }
        return true;
    }

    @Override
    public final void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        IronSource.onResume(this);
        mPause = false;
        WallpaperUtils.finishRatePrompt(this);
    }

    public final void setActionBarTitle(String title) {
        // Does nothing before onCreate has bound mToolbar.
        if (mToolbar != null) {
            mToolbar.setTitle(title);
        }
    }

}
