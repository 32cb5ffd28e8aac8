/*
 * Dialog button handler that opens SettingsActivity from the HideAppsShowActivity held by its
 * Hotseat$2 owner, whichever button was pressed.
 */
package com.torrovex.launcher;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.torrovex.launcher.setting.SettingsActivity;

public final class SettingsDialogClickListener implements DialogInterface.OnClickListener {
    public final Hotseat$2 hotseatOwner;

    public SettingsDialogClickListener(Hotseat$2 owner) {
        hotseatOwner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Throws ClassCastException if the owner's owner field holds another type.
        Context context = (HideAppsShowActivity) hotseatOwner.owner;
        int defaultValue = SettingsActivity.DEFAULT_VALUE;
        Intent intent = new Intent(context, SettingsActivity.class);
        context.startActivity(intent);
    }
}
