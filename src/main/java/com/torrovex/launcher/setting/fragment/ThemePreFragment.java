/*
 * Builds the theme settings screen: it loads its preferences, follows the system rotation lock
 * through a content observer and shows the stored icon theme package as a summary. Icon-related
 * preferences are wired so that a change queues an icon remake on the running launcher. The
 * observer is registered in onCreate only when the rotation entry is kept, and is unregistered in
 * onDestroy. setWaitForResume marks the summary stale so the next onResume reads it again.
 */
package com.torrovex.launcher.setting.fragment;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.TwoStatePreference;
import android.provider.Settings;

import com.extra.preferencelib.preferences.SummaryListMDPreference;
import com.extra.preferencelib.preferences.colorpicker.ColorPickerPreference;
import com.welrovan.oreo.R;
import com.torrovex.launcher.Launcher;
import com.torrovex.launcher.Utilities;
import com.torrovex.launcher.setting.SettingsActivity;
import com.torrovex.launcher.setting.pref.CustomPreference;

public class ThemePreFragment extends SettingPreFragment {
    /** Remakes the icons as a theme apply does; queued once however many changes come before home. */
    private static final Runnable REMAKE_ICONS = Launcher::applyThemeChange;
    /**
     * Null when the layout has no icon theme entry; exposed through getIconThemePreference.
     */
    private CustomPreference pref_icon_theme;
    private TwoStatePreference pref_enable_color_mode;
    private ThemePreFragment$SystemDisplayRotationLockObserver mRotationLockObserver;
    /**
     * Set by setWaitForResume and cleared by the next onResume after it rereads the theme summary.
     */
    private boolean isWaitForResume;

    public static CustomPreference getIconThemePreference(ThemePreFragment fragment) {
        return fragment.pref_icon_theme;
    }

    public static void setWaitForResume(ThemePreFragment fragment) {
        fragment.isWaitForResume = true;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preference_theme);

        final ContentResolver resolver = getActivity().getContentResolver();

        // Setup allow rotation preference
        Preference rotationPref = findPreference("pref_allowRotation");
        boolean isCarMode = getResources().getBoolean(R.bool.allow_rotation);
        // When the allow_rotation resource is true, the rotation entry is removed and no observer
        // exists, which the null check in onDestroy covers.
        if (isCarMode) {
            getPreferenceScreen().removePreference(rotationPref);
        } else {
            mRotationLockObserver =
                    new ThemePreFragment$SystemDisplayRotationLockObserver(rotationPref, resolver);

            // Register a content observer to listen for system setting changes and
            // propagate the initial state
            resolver.registerContentObserver(
                    Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), false,
                    mRotationLockObserver);
            mRotationLockObserver.onChange(true);
            rotationPref.setDefaultValue(Utilities.getAllowRotationDefaultValue(getActivity()));
        }

        pref_icon_theme = (CustomPreference) findPreference("pref_icon_theme");
        if (pref_icon_theme != null) {
            pref_icon_theme.setOnPreferenceVisibleListener(new ThemePreFragment$1(this));
            // Falls back to the base package name when nothing is stored or the stored value is
            // not a string.
            String themeAppName = "com.oro.launcher.o";
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
            try {
                themeAppName = prefs.getString("pref_theme_app_name", "com.oro.launcher.o");
            } catch (ClassCastException e) {
                // A value of another type is stored under this key; drop it
                prefs.edit().remove("pref_theme_app_name").commit();
            }
            pref_icon_theme.setSummary(themeAppName);
            pref_icon_theme.setOnPreferenceClickListener(new AboutPreFragment$3(this, 4));
        }

        Preference pref_icon_packs = findPreference("pref_icon_packs");
        if (pref_icon_packs != null) {
            pref_icon_packs.setOnPreferenceClickListener(new DockPreFragment$1(this, 3));
        }

        ColorPickerPreference pref_icon_base_color = (ColorPickerPreference) findPreference("pref_icon_base_color");
        pref_enable_color_mode = (TwoStatePreference) findPreference("pref_enable_color_mode");
        // icons are made with the colour mode and base colour: back home they are made again, as a theme apply does
        Preference.OnPreferenceChangeListener remakeIcons = (preference, newValue) -> {
            // Without a running launcher nothing is queued and the change is still accepted; the
            // callback runs when the launcher next resumes.
            Launcher launcher = Launcher.getRunningLauncher();
            if (launcher != null) {
                launcher.addOnResumeCallback(REMAKE_ICONS);
            }
            return true;
        };
        // Both color preferences share one listener, so a change to either queues the same remake.
        pref_icon_base_color.setOnPreferenceChangeListener(remakeIcons);
        pref_enable_color_mode.setOnPreferenceChangeListener(remakeIcons);

        ColorPickerPreference pref_desktop_main_color = (ColorPickerPreference) findPreference("pref_desktop_main_color");
        ColorPickerPreference pref_drawer_main_color = (ColorPickerPreference) findPreference("pref_drawer_main_color");

        Preference pref_override_icon_shape = (SummaryListMDPreference) findPreference("pref_override_icon_shape");
        if (pref_override_icon_shape != null) {
            // ThemePreFragment$4 stores the theme package first and returns true on every path, so
            // the remake is always queued as well and the value accepted.
            ThemePreFragment$4 storeShape = new ThemePreFragment$4();
            // the shape is a theme package too: the icons are made again back home
            pref_override_icon_shape.setOnPreferenceChangeListener((preference, newValue) ->
                    storeShape.onPreferenceChange(preference, newValue)
                            && remakeIcons.onPreferenceChange(preference, newValue));
        }

        Activity activity = getActivity();
        boolean isPrime;
        // Unlike the launcher settings screen, a host other than SettingsActivity counts as prime
        // here.
        if (activity instanceof SettingsActivity) {
            isPrime = ((SettingsActivity) activity).isCharge();
        } else {
            isPrime = true;
        }
        if (!isPrime) {
            // Only for non-prime users does SettingsActivity.setupPrimePreferenceClick get the
            // color-mode switch.
            SettingsActivity.setupPrimePreferenceClick(activity, pref_enable_color_mode);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The observer exists only when the rotation entry was kept; unregistering stops
        // system-setting callbacks to a destroyed fragment.
        if (mRotationLockObserver != null) {
            getActivity().getContentResolver().unregisterContentObserver(mRotationLockObserver);
            mRotationLockObserver = null;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (isWaitForResume) {
            // Cleared first, so only the first resume after setWaitForResume rereads the stored
            // name.
            isWaitForResume = false;
            if (pref_icon_theme != null) {
                String themeAppName = "com.oro.launcher.o";
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
                try {
                    // Same read and fallback as in onCreate: the base package name when the value
                    // is unset or of another type.
                    themeAppName = prefs.getString("pref_theme_app_name", "com.oro.launcher.o");
                } catch (ClassCastException e) {
                    // A value of another type is stored under this key; drop it
                    prefs.edit().remove("pref_theme_app_name").commit();
                }
                pref_icon_theme.setSummary(themeAppName);
            }
        }
    }
}
