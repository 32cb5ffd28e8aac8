/*
 * Reacts to a preference value change. In mode 0 it enables the owning FolderPreFragment's folder
 * background colour entry unless the new style is "folder_galaxy_note_style". In any other mode it
 * stores the new Integer under "pref_drawer_bg_color", using the activity of a DrawerPreFragment
 * reached through the owner.
 */
package com.torrovex.launcher.setting.fragment;

import android.preference.Preference;

import com.torrovex.launcher.setting.LauncherPrefs;

final class FolderPreFragment$1 implements Preference.OnPreferenceChangeListener {
    public final int mode;
    final Object owner;

    public FolderPreFragment$1(Object object, int n) {
        this.mode = n;
        this.owner = object;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object object) {
        switch (this.mode) {
            default: {
                LauncherPrefs.putInt(((DrawerPreFragment)((DrawerPreFragment$1)this.owner).owner).getActivity(), (Integer)object, "pref_drawer_bg_color");
                return true;
            }
            case 0: 
        }
        boolean bl = "folder_galaxy_note_style".equals(object);
        FolderPreFragment fragment = (FolderPreFragment)this.owner;
        if (bl) {
            fragment.pref_folder_background_color.setEnabled(false);
            return true;
        }
        fragment.pref_folder_background_color.setEnabled(true);
        // Returning true in every branch lets the preference accept and persist the new value.
        return true;
    }
}
