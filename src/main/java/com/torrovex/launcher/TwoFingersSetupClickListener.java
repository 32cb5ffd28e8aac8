/*
 * Dialog button handler that stores "13" as the two-finger-up gesture preference for the
 * HideAppsShowActivity reached through its owner, then shows a short success toast; the pressed
 * button is ignored.
 */
package com.torrovex.launcher;

import android.content.DialogInterface;
import android.widget.Toast;

import com.welrovan.oreo.R;
import com.torrovex.launcher.setting.LauncherPrefs;

public final class TwoFingersSetupClickListener implements DialogInterface.OnClickListener {
    public final HideAppsShowActivity$1 owner;

    public TwoFingersSetupClickListener(HideAppsShowActivity$1 owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int j) {
        HideAppsShowActivity context = owner.owner;
        LauncherPrefs.putString(context, "pref_guesture_two_fingers_up", "13");
        Toast.makeText(context, R.string.set_up_successful, Toast.LENGTH_SHORT).show();
    }
}
