/*
 * Enables the drawer grid preference only while the drawer style is "horizontal", and disables it
 * for any other style. When the grid preference was not found, the change is rejected so the
 * stored style stays the same.
 */
package com.torrovex.launcher.setting.fragment;

import android.preference.Preference;
import android.text.TextUtils;

final class DrawerPreFragment$3 implements Preference.OnPreferenceChangeListener {
    final DrawerPreFragment owner;


    public DrawerPreFragment$3(DrawerPreFragment pref) {
        owner = pref;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        boolean equals;
        DrawerPreFragment pref = owner;
        if (pref.pref_drawer_portrait_grid == null) {
            // Returning false here also means the style value is not stored.
            return false;
        }

        equals = TextUtils.equals((String) newValue, "horizontal");
        if (equals) {
            pref.pref_drawer_portrait_grid.setEnabled(true);
        } else {
            pref.pref_drawer_portrait_grid.setEnabled(false);
        }
        return true;
    }
}
