/*
 * Runs a step-by-step setup guide whose pages are fragments swapped into one content container,
 * moved by a Skip/Previous button and a Next/Apply button. onCreate fills mFragmentTag with the
 * page order (a function page, then at most one wallpaper or theme page depending on the launcher
 * flavour) and shows the first page. onClick moves currentStep, then calls changeStepAndBtnText
 * and switchFragment in that order. Fragments are built on first visit and kept in fragmentSet, so
 * going back reuses them. Once the step passes the last page, each visited page's choices are
 * written to preferences, theme, wallpaper, widget and dock settings, and the activity finishes
 * with RESULT_OK.
 */
package com.torrovex.launcher.welcomeguide;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Process;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.Insets;
import androidx.core.view.DisplayCutoutCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.welrovan.oreo.R;
import com.welrovan.theme.IconThemeBase;
import com.torrovex.launcher.BaseActivity;
import com.torrovex.launcher.Utilities;
import com.torrovex.launcher.customview.ProgressRectView;
import com.torrovex.launcher.setting.LauncherPrefs;
import com.torrovex.launcher.setting.SettingsActivity;
import com.torrovex.launcher.util.OsUtil;
import com.parallax.compat.LiveWallpaperDisplayView;
import com.umeng.analytics.MobclickAgent;

import app.dock.LauncherUtils;
import app.launcher.helpers.StatusBarUtils;
import app.launcher.helpers.TaskExecutor;
import ui.ActivityReleaser;
import storage.IconDatabase;
import theme.util.NetworkUtils;

import java.util.Objects;

import java.util.ArrayList;

public class QuickSettingActivity extends BaseActivity
        implements View.OnClickListener, AndroidFragmentApplication.Callbacks {
    /**
     * Widget type values handed to LauncherUtils.setWidgetType for the compose clock, one for each
     * theme preview id matched when the guide finishes.
     */
    private static final String COMPOSE_CLOCK_MEDIA_CODEC = "compose_clock_1";
    private static final String COMPOSE_CLOCK_MEDIA_CODEC_3 = "compose_clock_3";
    private static final String COMPOSE_CLOCK_MEDIA_CODEC_4 = "compose_clock_4";
    private static final String COMPOSE_CLOCK_MEDIA_TD = "compose_clock_2";
    /**
     * Id of the compose clock widget restyled to match the chosen theme; it is never assigned in
     * this class, and the default -1, like any value below 1, skips the restyling.
     */
    public static int sComposeClockWidgetId = -1;
    /**
     * Index into mFragmentTag of the page on screen; onClick clamps it back to 0..size-1 after
     * each press, so only changeStepAndBtnText sees it at -1 or at size.
     */
    private int currentStep;
    private TextView leftBtn;
    private FragmentManager fragmentManager;
    public LiveWallpaperDisplayView liveWallpaperDisplayView;
    private ProgressRectView mProgressRectView;
    private Resources res;
    private TextView rightBtn;
    /**
     * Pages built so far, in step order; index 0 is added in onCreate and each later index is
     * appended on the first forward visit, so index i holds the fragment for step i.
     */
    private ArrayList<Fragment> fragmentSet;
    /**
     * Maps each step index to its page tag; keys run from 0 without gaps, so size() is used as the
     * page count.
     */
    private final SparseArray<String> mFragmentTag = new SparseArray<>();
    /**
     * Set from the launching intent; when true the Skip button on the first page is hidden, so
     * leaving the guide backwards is not offered.
     */
    private boolean fromNewUser = false;

    /**
     * Handles the step after onClick has changed it. At -1 it finishes as skipped; at or past the
     * page count it applies every page and finishes; it then relabels the buttons. Example with
     * two pages: step 1 shows Previous/Apply, and pressing Apply makes step 2, which runs the
     * apply loop.
     */
    private void changeStepAndBtnText() {
        if (currentStep < 0) {
            // -1 is RESULT_OK, so skipping still reports success to the caller; the navigation bar
            // background is turned on only when the device has a navigation bar.
            setResult(-1);
            if (Utilities.hasNavBar(getResources())){
                LauncherPrefs.putBoolean(this, "ui_dock_navigation_bar_bg_enable", true);
            }
            finish();
        } else if (currentStep >= mFragmentTag.size()){
            // Starts at 1 because index 0 is the function page, which has nothing to apply here;
            // finish() does not leave the loop, so later pages are still applied.
            for (int i = 1; i < fragmentSet.size(); i++) {
                Fragment fragment = fragmentSet.get(i);
                // The live preview is shown again only for
                // the wallpaper page.
                liveWallpaperDisplayView.setVisibility(View.GONE);
                if (fragment instanceof WallpaperSelectFragment) {
                    liveWallpaperDisplayView.setVisibility(View.VISIBLE);
                    setResult(-1);
                    finish();
                } else if (fragment instanceof QuickSettingFragment) {
                    // Each QuickSettingFragment reports through isChange() whether its option was
                    // accepted, and its tag picks what that acceptance writes.
                    boolean isProtocolChecked = ((QuickSettingFragment) fragmentSet.get(i)).isChange();
                    String tag = mFragmentTag.get(i);
                    switch (tag) {
                        case "desktop_fragment":
                            if (!isProtocolChecked) {
                                LauncherPrefs.putBoolean(this, "ui_dock_background_enable", false);
                                if (Utilities.hasNavBar(getResources())){
                                    LauncherPrefs.putBoolean(this, "ui_dock_navigation_bar_bg_enable", true);
                                }
                            } else {
                                LauncherPrefs.putBoolean(this, "ui_dock_background_enable", false);
                            }
                            break;

                        case "theme_fragment":
                            if (isProtocolChecked) {
                                IconThemeBase.setThemePackageName(this,
                                        Utilities.IS_GS8_LAUNCHER || Utilities.IS_GN8_LAUNCHER
                                                ? "com.oro.launcher.o.s8_no_unity"
                                                : "com.oro.launcher.o.round");
                            }
                            break;

                        case "apply_fragment":
                            // If the option was accepted or this launcher is already the default,
                            // the process is ended; otherwise the user is sent to pick a default
                            // launcher and the event is logged.
                            if (isProtocolChecked
                                    || SettingsActivity.isDefaultKKLauncher(this)) {
                                OsUtil.killSelf(this);
                            } else {
                                MobclickAgent.onEvent(this, "2024_set_default_launch_in_guide_click");
                                SettingsActivity.makeDefaultLauncherPre(this);
                                // Only on the first such attempt, measured by the key in the
                                // default shared preferences, are the attempt time and the check
                                // flag stored, and both are committed together.
                                if (!PreferenceManager.getDefaultSharedPreferences(this)
                                        .contains("set_default_launcher_check")) {
                                    IconDatabase instance = IconDatabase.getInstance(this);
                                    String defaultPackage = IconDatabase
                                            .getDefaultPackage(this);
                                    long currentTimeMillis = System.currentTimeMillis();
                                    IconDatabase.putPreference(
                                            instance.getPreferences(defaultPackage),
                                            "set_default_launcher_times",
                                            currentTimeMillis);
                                    IconDatabase.putPreference(
                                            instance.getPreferences(IconDatabase
                                                    .getDefaultPackage(this)),
                                            "set_default_launcher_check",
                                            true);
                                    instance.commit(IconDatabase.getDefaultPackage(this));
                                }
                            }
                            break;
                    }
                } else {
                    if (fragment instanceof ThemeSelectFragment) {
                        ThemeSelectFragment selectFragment = (ThemeSelectFragment) fragment;
                        ThemeInfo selectedTheme = selectFragment.getThemeSelected();
                        IconThemeBase.setThemePackageName(this, selectedTheme.themePkg);
                        int dockIconId = selectFragment.selected;
                        NetworkUtils.setWallpaper(this, QuickSettingActivity.this.getResources(), selectedTheme.wallpaperId);
                        // The clock is restyled only when the preview id matches one of the four
                        // listed ids; any other theme leaves the widget as it is.
                        if (sComposeClockWidgetId > 0) {
                            final String themeId = selectedTheme.iconId;
                            if (TextUtils.equals(themeId, "theme_preview_android_wp_samsung_1_large")) {
                                LauncherUtils.setWidgetType(this,
                                        sComposeClockWidgetId,
                                        COMPOSE_CLOCK_MEDIA_TD);
                            } else if (TextUtils.equals(themeId, "theme_preview_android_wp_samsung_2_large")) {
                                LauncherUtils.setWidgetType(this,
                                        sComposeClockWidgetId,
                                        COMPOSE_CLOCK_MEDIA_CODEC_4);
                            } else if (TextUtils.equals(themeId, "theme_preview_android_wp_samsung_3_large")) {
                                LauncherUtils.setWidgetType(this,
                                        sComposeClockWidgetId,
                                        COMPOSE_CLOCK_MEDIA_CODEC_3);
                            } else if (TextUtils.equals(themeId, "theme_preview_android_wp_samsung_large")) {
                                LauncherUtils.setWidgetType(this,
                                        sComposeClockWidgetId,
                                        COMPOSE_CLOCK_MEDIA_CODEC);
                            }
                        }
                        // Only dock shapes 0 and 1 pass through; any other selection index becomes
                        // -1.
                        if (dockIconId == 1 || dockIconId == 0) {
                            LauncherUtils.setDockShape(this, dockIconId);
                        } else {
                            LauncherUtils.setDockShape(this, -1);
                        }
                        setResult(-1);
                        finish();
                    } else if (fragment instanceof FunctionFragment
                            && i == mFragmentTag.size() - 1) {
                        setResult(-1);
                        finish();
                    }
                }
            }
            // A guide with only the function page has no page to apply, so the first Next press
            // ends it here; returning skips the button relabelling below.
            if (mFragmentTag.size() == 1) {
                setResult(-1);
                finish();
                return;
            }
        }
        // Runs even after finish() was called above, so the buttons are relabelled while the
        // activity closes.
        leftBtn.setVisibility(View.VISIBLE);
        // On the first page the live preview is hidden and the buttons read Skip/Next; the last
        // page, or any step past it, reads Previous/Apply.
        if (currentStep == 0) {
            liveWallpaperDisplayView.setVisibility(View.GONE);
            leftBtn.setText(res.getString(R.string.skip));
            rightBtn.setText(res.getString(R.string.next));
            if (fromNewUser) {
                leftBtn.setVisibility(View.INVISIBLE);
            }
        } else if (currentStep >= mFragmentTag.size() - 1) {
            leftBtn.setText(res.getString(R.string.previous));
            rightBtn.setText(res.getString(R.string.apply));
        } else {
            leftBtn.setText(res.getString(R.string.previous));
            rightBtn.setText(res.getString(R.string.next));
        }
        mProgressRectView.invalidate();
    }

    /**
     * Shows page i. A fragment already in fragmentSet is put back; otherwise one is built from the
     * tag and appended, which keeps indices aligned only because steps move forward one at a time.
     */
    private void switchFragment(int i) {
        FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
        String tag;
        // Index 0 is always in fragmentSet, so going back to the first page always takes this
        // branch.
        if (fragmentSet.size() > i) {
            Fragment fragment = fragmentSet.get(i);
            beginTransaction.replace(
                    R.id.quick_setting_content, fragment, mFragmentTag.get(i));
            if (fragment instanceof WallpaperSelectFragment) {
                liveWallpaperDisplayView.setVisibility(View.VISIBLE);
                // False gives opaque black button text, readable over the wallpaper preview.
                updateTextViewColor(false);
            }
        } else if (mFragmentTag.size() > i) {
            tag = mFragmentTag.get(i);
            if (tag != null) {
                Fragment fragment;
                Bundle bundle;
                switch (tag) {
                    case "wallpaper_fragment":
                        // The fragment gets the shared live preview view and the preview is shown
                        // at once.
                        fragment = new WallpaperSelectFragment();
                        beginTransaction.replace(
                        R.id.quick_setting_content, fragment,
                        mFragmentTag.get(i));
                        ((WallpaperSelectFragment) fragment).setPreviewView(liveWallpaperDisplayView);
                        liveWallpaperDisplayView.setVisibility(View.VISIBLE);
                        fragmentSet.add(fragment);
                        break;

                    case "theme_fragment":
                        // Only the RR flavour uses the theme grid; other flavours fall through and
                        // show the theme page as a generic QuickSettingFragment.
                        if (Utilities.IS_RR_LAUNCHER) {
                            fragment = new ThemeSelectFragment();
                            beginTransaction.replace(
                            R.id.quick_setting_content, fragment,
                            mFragmentTag.get(i));
                            fragmentSet.add(fragment);
                            break;
                        }
                        // fall through

                    default:
                        // The page index goes in the arguments so the generic fragment can tell
                        // which option it shows.
                        fragment = new QuickSettingFragment();
                        beginTransaction.replace(
                        R.id.quick_setting_content, fragment,
                        mFragmentTag.get(i));
                        bundle = new Bundle();
                        bundle.putInt("quick_setting_current_page_key", i);
                        fragment.setArguments(bundle);
                        fragmentSet.add(fragment);
                        break;

                    // The function page is created in onCreate and sits at index 0 of fragmentSet,
                    // so this case is not reached through the branch above.
                    case "function":
                        break;
                }
            }
        }
        // The transaction is committed even when no branch added a fragment, which leaves the
        // container unchanged.
        beginTransaction.commit();
    }

    @Override
    public final void onActivityResult(int i, int i2, @Nullable Intent intent) {
        super.onActivityResult(i, i2, intent);
        // A result for request 2101 reports the shutdown to the analytics library first, then ends
        // this app's own process.
        if (i == 2101) {
            MobclickAgent.onKillProcess(getApplicationContext());
            Process.killProcess(Process.myPid());
        }
    }

    /**
     * Back is ignored, so the guide can be left only through its own buttons.
     */
    @Override
    public final void onBackPressed() {}

    /** The wallpaper preview (libGDX) asked to end: only its page goes, the guide stays. */
    @Override
    public void exit() {
    }

    /**
     * Moves one page back or forward, then clamps currentStep into range for the next press.
     */
    @Override
    public void onClick(@NonNull View view) {
        Objects.toString(getResources().getDisplayMetrics());
        int id = view.getId();
        if (id == R.id.left_btn) {
            currentStep--;
            changeStepAndBtnText();
            // At -1 the activity is finishing, so no page is shown.
            if (currentStep >= 0) {
                switchFragment(currentStep);
            }
            currentStep = Math.max(currentStep, 0);
        } else if (id == R.id.right_btn) {
            // Forward is refused with a short message while the wallpaper page has nothing
            // selected.
            if (fragmentSet.size() > currentStep) {
                Fragment fragment = fragmentSet.get(currentStep);
                if (fragment instanceof WallpaperSelectFragment
                        && ((WallpaperSelectFragment) fragment)
                                .getWallpaperSelected() == null) {
                    ActivityReleaser.makeText(this,
                            R.string.quick_setting_wallpaper_select, 0).show();
                    return;
                }
            }

            currentStep++;
            changeStepAndBtnText();
            if (currentStep < mFragmentTag.size()) {
                switchFragment(currentStep);
            }
            // Past the last page the step is pulled back to size-1, so a press that does not end
            // the guide leaves it on the last page.
            currentStep = Math.min(currentStep, mFragmentTag.size() - 1);
        }
    }

    @Override
    public final void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.quick_setting_act);
        View rootView = findViewById(R.id.root_view);
        ImageView previewWallpaper = findViewById(R.id.preview_static_wallpaper);
        // Pads the root below the display cutout and lifts the bottom buttons above the navigation
        // bar; insets are returned unconsumed so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(getWindow().getDecorView(), new OnApplyWindowInsetsListener() {
            @NonNull
            @Override
            public WindowInsetsCompat onApplyWindowInsets(@NonNull View v, @NonNull WindowInsetsCompat insets) {
                DisplayCutoutCompat cutoutCompat = insets.getDisplayCutout();
                Insets navigationBar = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
                if (cutoutCompat != null) {
                    // The parallax flavour keeps content under the cutout by using no top padding.
                    int topMargin = Utilities.IS_PARALLAX_LAUNCHER
                            ? 0 : cutoutCompat.getSafeInsetTop();
                    rootView.setPadding(0, topMargin, 0, rootView.getPaddingBottom());
                }
                if (navigationBar.bottom > 0) {
                    View bottomContainer = findViewById(R.id.bottom_container);
                    if (bottomContainer != null) {
                        bottomContainer.setPadding(
                                bottomContainer.getPaddingLeft(),
                                bottomContainer.getPaddingTop(),
                                bottomContainer.getPaddingRight(),
                                navigationBar.bottom);
                    }
                }
                return insets;
            }
        });

        // Cleared on entry, so the welcome is not shown as a first run again after this guide has
        // opened.
        LauncherPrefs.putBoolean(this, "pref_first_run_welcome", false);
        fromNewUser = getIntent().getBooleanExtra("extra_from_new_user", false);

        Context context = getApplicationContext();
        Boolean[] state = WallpaperSelectFragment.wallpaperCopyState;
        Context finalContext = context.getApplicationContext();
        // The default wallpaper is copied on a background task with the application context, so
        // the work does not hold this activity.
        TaskExecutor.execute(() -> WallpaperListManager.copyDefaultWallpaper(finalContext));
        WallpaperSelectFragment.addMoreWallpaperItems(this);
        // Step 0 is always the function page; the flavour flags add at most one more page, giving
        // a guide of one or two pages.
        mFragmentTag.put(0, "function");
        if (Utilities.IS_PARALLAX_LAUNCHER) {
            mFragmentTag.put( 1, "wallpaper_fragment");
        } else if (Utilities.IS_RR_LAUNCHER) {
            mFragmentTag.put( 1, "theme_fragment");
        }
        mFragmentTag.size();

        StatusBarUtils.setTransparentStatusBar(getWindow());
        StatusBarUtils.setLightStatusBarIcons(getWindow());

        leftBtn = findViewById(R.id.left_btn);
        rightBtn = findViewById(R.id.right_btn);
        mProgressRectView = findViewById(R.id.progress_rect);
        liveWallpaperDisplayView = findViewById(R.id.live_wallpaper_display_view);
        mProgressRectView.getClass();
        currentStep = 0;
        fragmentManager = getSupportFragmentManager();
        res = getResources();
        leftBtn.setText(res.getString(R.string.skip));
        // With a single page the right button reads Continue instead of Next, since the first
        // press ends the guide.
        if (mFragmentTag.size() == 1) {
            rightBtn.setText(res.getString(R.string.lockpattern_continue_button_text));
        } else {
            rightBtn.setText(res.getString(R.string.next));
        }
        if (fromNewUser) {
            leftBtn.setVisibility(View.INVISIBLE);
        }
        fragmentSet = new ArrayList<>();
        leftBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
        FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
        Fragment functionFragment = new FunctionFragment();
        beginTransaction.replace(
        R.id.quick_setting_content,
        functionFragment, "function");
        beginTransaction.commit();
        // Stored at index 0 so switchFragment can reuse it when the user comes back to the first
        // page.
        fragmentSet.add(functionFragment);
    }
    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Tells receivers in the package set on the intent that the guide has closed.
        Intent intent = new Intent();
        intent.setAction("quick_setting_destroy");
        intent.setPackage("com.welrovan.oreo");
        sendBroadcast(intent);
    }

    @Override
    public final void onPause(){
        super.onPause();
    }

    @Override
    public final void onResume(){
        super.onResume();
        // Marks the guide as visible while started; onStop clears the same key.
        LauncherPrefs.putBoolean(this, "pref_is_quick_setting_showing", true);
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {}

    @Override
    public final void onStop() {
        super.onStop();
        LauncherPrefs.putBoolean(this, "pref_is_quick_setting_showing", false);
    }

    /**
     * True gives opaque white text on both buttons and false gives opaque black.
     */
    public final void updateTextViewColor(boolean isParallax) {
        if (isParallax) {
            leftBtn.setTextColor(-1);
            rightBtn.setTextColor(-1);
        } else {
            leftBtn.setTextColor(-16777216);
            rightBtn.setTextColor(-16777216);
        }
    }
}
