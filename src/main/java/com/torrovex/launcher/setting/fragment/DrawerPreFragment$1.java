/*
 * Handles preference changes for three screens, chosen by type. Type 0 maps a drawer background
 * style to a stored colour, or opens a colour picker for any other style. Type 1 unchecks a
 * dependent security toggle when its owner is switched off. Any other type enables or disables the
 * desktop folder background colour by folder style. Every branch ends at return true, so the new
 * value is always stored.
 */
package com.torrovex.launcher.setting.fragment;

import android.graphics.Color;
import android.preference.Preference;
import android.text.TextUtils;

import com.extra.preferencelib.preferences.colorpicker.ColorPickerPreference;
import com.welrovan.oreo.R;
import com.torrovex.launcher.setting.LauncherPrefs;

final class DrawerPreFragment$1 implements Preference.OnPreferenceChangeListener {
    public final int type;
    /**
     * Cast to DrawerPreFragment, CommonSecurityAndPrivacyPreFragment or DesktopPreFragment
     * according to type. A mismatch throws ClassCastException.
     */
    final SettingPreFragment owner;


    public DrawerPreFragment$1(SettingPreFragment fragment, int type) {
        this.type = type;
        this.owner = fragment;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        SettingPreFragment fragment = owner;
        switch (type) {
            case 0:
                CharSequence text = (CharSequence) newValue;
                DrawerPreFragment drawerPreFragment = (DrawerPreFragment) fragment;
                // TextUtils.equals compares content, so a String value matches these literals. The
                // match is exact and case-sensitive: "light" falls through to the colour picker.
                if (TextUtils.equals("Light", text)) {
                    LauncherPrefs.putInt(drawerPreFragment.getActivity(),
                            drawerPreFragment.getResources().getColor(R.color.allapps_icon_text_dark_color),
                            "ui_drawer_color");
                } else if (TextUtils.equals("Dark", text)) {
                    // "Dark", "Transparent" and "Blur wallpaper" all store the same parsed ARGB
                    // constant under ui_drawer_color.
                    LauncherPrefs.putInt(drawerPreFragment.getActivity(),
                            Color.parseColor("#DFffffff"), "ui_drawer_color");
                } else if (TextUtils.equals("Transparent", text)) {
                    LauncherPrefs.putInt(drawerPreFragment.getActivity(),
                            Color.parseColor("#DFffffff"), "ui_drawer_color");
                } else if (TextUtils.equals("Blur wallpaper", text)) {
                    LauncherPrefs.putInt(drawerPreFragment.getActivity(),
                            Color.parseColor("#DFffffff"), "ui_drawer_color");
                } else {
                    // This picker is never added to the screen. It exists only to show its dialog,
                    // and it is keyed pref_drawer_bg_color so its result lands under that key.
                    ColorPickerPreference mDrawerBgColor = new ColorPickerPreference(drawerPreFragment.getActivity());
                    mDrawerBgColor.setKey("pref_drawer_bg_color");
                    mDrawerBgColor.showAlphaSlider = true;
                    mDrawerBgColor.showHexInput = true;
                    // Seeded with the stored custom colour, or Color.BLACK when none is stored.
                    mDrawerBgColor.setColorValue(LauncherPrefs.getIntCustomDefault(drawerPreFragment.getActivity(),
                            Color.BLACK,
                            "pref_drawer_bg_color"));
                    mDrawerBgColor.showPickerDialog();
                    // Set after showPickerDialog, which is still early enough: the dialog only
                    // delivers a choice later, on user input.
                    mDrawerBgColor.setOnPreferenceChangeListener(new FolderPreFragment$1(this, 1));
                }
                break;
            case 1:
                // Only switching off acts. The dependent preference is unchecked when present, and
                // switching on changes nothing.
                if (!((Boolean) newValue).booleanValue()) {
                    CommonSecurityAndPrivacyPreFragment commonSecurityAndPrivacyPreFragment = (CommonSecurityAndPrivacyPreFragment) fragment;
                    if (CommonSecurityAndPrivacyPreFragment.getDependentPreference(commonSecurityAndPrivacyPreFragment) != null) {
                        CommonSecurityAndPrivacyPreFragment.getDependentPreference(commonSecurityAndPrivacyPreFragment).setChecked(false);
                    }
                    break;
                }
                break;
            default:
                // The value is compared as an Object, so any value that is not this exact String
                // re-enables the colour preference.
                boolean mIsGalaxyNoteStyle = "folder_galaxy_note_style".equals(newValue);
                DesktopPreFragment desktopPreFragment = (DesktopPreFragment) fragment;
                if (mIsGalaxyNoteStyle) {
                    desktopPreFragment.pref_folder_background_color.setEnabled(false);
                    break;
                } else {
                    desktopPreFragment.pref_folder_background_color.setEnabled(true);
                    break;
                }
        }

        return true;
    }
}
