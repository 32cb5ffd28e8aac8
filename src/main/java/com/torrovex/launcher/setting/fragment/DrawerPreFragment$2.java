/*
 * Handles clicks chosen by type. Type 0 opens the drawer grid picker dialog. Any other type checks
 * the is_purchased flag held in IconDatabase. A purchaser sees a toast and the click counts as
 * handled. Anyone else is sent to PrimeActivity and the click is not consumed.
 */
package com.torrovex.launcher.setting.fragment;

import android.app.Activity;
import android.preference.Preference;
import android.widget.Toast;

import com.welrovan.oreo.R;
import com.torrovex.ad.billing.PrimeActivity;

import storage.IconDatabase;

final class DrawerPreFragment$2 implements Preference.OnPreferenceClickListener {
    public final int type;
    final SettingPreFragment owner;


    public DrawerPreFragment$2(SettingPreFragment fragment, int type) {
        this.type = type;
        this.owner = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        SettingPreFragment fragment = owner;
        switch (type) {
            case 0:
                // The dialog shows asynchronously, so the click returns false and is not consumed.
                DrawerPreFragment.showGridPickerDialog((DrawerPreFragment) fragment);
                break;
            default:
                LauncherSettingFragment launcherSettingFragment = (LauncherSettingFragment) fragment;
                if (launcherSettingFragment.getActivity() != null) {
                    Activity context = launcherSettingFragment.getActivity();
                    // The flag defaults to false, so when nothing is stored the PrimeActivity
                    // branch is taken.
                    if (IconDatabase.getInstance(context).getBoolean(IconDatabase.getPrefsName(context), "is_purchased", false)) {
                        Toast.makeText(launcherSettingFragment.getActivity(),
                                R.string.prime_user, Toast.LENGTH_SHORT).show();
                        return true;
                    } else {
                        PrimeActivity.launch(launcherSettingFragment.getActivity());
                        return false;
                    }
                }
                // Reached when the fragment is detached (getActivity() null). Nothing is shown and
                // false is returned.
                break;
        }

        return false;
    }
}
