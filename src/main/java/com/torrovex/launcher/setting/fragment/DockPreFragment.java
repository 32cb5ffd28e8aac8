/*
 * Builds the dock settings screen from preference_dock. A click on the dock background entry opens
 * DockBgSettingActivity through DockPreFragment$1 type 0. The hotseat search toggle is removed
 * when Utilities.IS_GN8_LAUNCHER or IS_GS8_LAUNCHER is set. The show-app-name toggle copies its
 * value into pref_dock_show_label through DockPreFragment$2 type 0.
 */
package com.torrovex.launcher.setting.fragment;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.TwoStatePreference;

import com.welrovan.oreo.R;
import com.torrovex.launcher.Utilities;
import com.torrovex.launcher.setting.SettingsActivity;

public class DockPreFragment extends SettingPreFragment {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.preference_dock);

        Preference pref_dock_bg = findPreference("pref_dock_bg");
        if (pref_dock_bg != null) {
            pref_dock_bg.setOnPreferenceClickListener(new DockPreFragment$1(this, 0));
            SettingsActivity.setupPrimePreferenceClick(getActivity(), pref_dock_bg);
        }
        // Unlike the other lookups, this result is used without a null check, so preference_dock
        // must define pref_hotseat_search.
        TwoStatePreference pref_hotseat_search = (TwoStatePreference)findPreference("pref_hotseat_search");
        pref_hotseat_search.setDefaultValue(R.bool.show_hotseat_search);
        if (Utilities.IS_GN8_LAUNCHER || Utilities.IS_GS8_LAUNCHER) {
            getPreferenceScreen().removePreference(pref_hotseat_search);
        }

        TwoStatePreference pref_show_app_name =
                (TwoStatePreference) findPreference("pref_show_app_name");
        if (pref_show_app_name != null) {
            // Type 0 writes pref_dock_show_label on each change and still accepts the change.
            pref_show_app_name.setOnPreferenceChangeListener(new DockPreFragment$2(this, 0));
        }
    }
}
