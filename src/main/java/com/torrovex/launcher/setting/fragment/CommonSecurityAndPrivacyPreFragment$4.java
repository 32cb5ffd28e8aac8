/*
 * Opens the system security settings from the dialog's OK button.
 */
package com.torrovex.launcher.setting.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * "OK" of the no-fingerprint-enrolled dialog: opens the system security settings to enrol one.
 */
final class CommonSecurityAndPrivacyPreFragment$4 implements DialogInterface.OnClickListener {
    final CommonSecurityAndPrivacyPreFragment fragment;

    public CommonSecurityAndPrivacyPreFragment$4(CommonSecurityAndPrivacyPreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // A fragment that is not attached cannot start an activity, so the click does nothing
        // then.
        if (fragment.getActivity() == null) {
            return;
        }
        // If nothing on the device handles the action, the exception is logged and the dialog
        // simply closes.
        try {
            fragment.startActivity(new Intent(Settings.ACTION_SECURITY_SETTINGS));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
