/*
 * Folder settings screen: it inflates the folder preference XML and disables the background colour
 * entry while the saved folder style is the note style. It also installs a mode-0
 * FolderPreFragment$1 on the style entry, so the colour entry's enabled state follows later style
 * changes.
 */
package com.torrovex.launcher.setting.fragment;

import android.os.Bundle;
import android.preference.Preference;
import android.text.TextUtils;

import app.dock.LauncherUtils;

import com.welrovan.oreo.R;
import com.torrovex.launcher.setting.SettingsActivity;

public class FolderPreFragment extends SettingPreFragment {

    Preference ui_folder_style;
    /**
     * Package-private so the change listener can toggle it through its owner reference.
     */
    Preference pref_folder_background_color;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        addPreferencesFromResource(R.xml.preference_folder);

        ui_folder_style = findPreference("ui_folder_style");
        pref_folder_background_color = findPreference("pref_folder_background_color");

        // Nothing is wired unless both preferences exist in the inflated XML.
        if(pref_folder_background_color != null) {
            if(ui_folder_style != null) {
                // The initial enabled state comes from the stored style, with the string resource
                // as default; the listener only covers changes made after this point.
                String folderStyle = LauncherUtils.getString(getContext(), R.string.folder_default_style, "ui_folder_style");
                if(TextUtils.equals(folderStyle,"folder_galaxy_note_style")){
                    pref_folder_background_color.setEnabled(false);
                }
                SettingsActivity.setupPrimePreferenceClick(getActivity(), pref_folder_background_color);
                ui_folder_style.setOnPreferenceChangeListener(new FolderPreFragment$1(this, 0));
            }
        }
    }
}
