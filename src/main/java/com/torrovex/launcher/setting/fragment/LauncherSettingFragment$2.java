/*
 * Handles a click on the security and privacy setting. It stops when the fragment has no activity
 * or when WallpaperUtils.showPrimeDialog returns true. If no unlock pattern is stored, it asks the
 * user to set one up; otherwise it opens UnlockPatternActivity for a result. That result comes
 * back under request code 1102, which LauncherSettingFragment.onActivityResult checks before
 * opening the privacy settings screen.
 */
package com.torrovex.launcher.setting.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.welrovan.oreo.R;
import com.torrovex.launcher.locker.UnlockPatternActivity;
import com.torrovex.launcher.setting.LauncherPrefs;

import common.AppUtils;

import listener.ConfirmClickListener;

import ui.ActivityReleaser;

import theme.util.WallpaperUtils;

final class LauncherSettingFragment$2 implements Preference.OnPreferenceClickListener {
    final LauncherSettingFragment fragment;
    final Activity activity;

    public LauncherSettingFragment$2(LauncherSettingFragment fragment, Activity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        Fragment fragment = this.fragment;
        Activity activity = fragment.getActivity();
        // showPrimeDialog gets the activity passed to the constructor, not the one read from the
        // fragment; a true result ends the click here.
        if (activity == null || WallpaperUtils.showPrimeDialog(this.activity)) {
            return false;
        }
        String stringCustomDefault = LauncherPrefs.getStringCustomDefault(fragment.getActivity(),
                "pref_common_change_unlock_pattern", "");
        // A null or empty stored pattern means none is set, so the user gets a notice with a
        // confirm button instead of the lock screen.
        if (stringCustomDefault == null || stringCustomDefault.isEmpty()) {
            Activity activity1 = fragment.getActivity();
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity1, ActivityReleaser.getDialogTheme(activity1));
            builder.setTitle(R.string.notice_title).setMessage(R.string.dialog_security_and_privacy_message)
                    .setPositiveButton(R.string.confirm, new ConfirmClickListener(activity1))
                    .setNegativeButton(R.string.cancel, null);
            builder.show();
        } else {
            Activity activity2 = fragment.getActivity();
            Intent unlockPatternActivity = new Intent(activity2, UnlockPatternActivity.class);
            unlockPatternActivity.putExtra("extra_requestcode_tag", 1102);
            Bundle bundle = new Bundle();
            bundle.putParcelable("extra_icon_bitmap", null);
            unlockPatternActivity.putExtra("extra_bundle", bundle);
            AppUtils.log(1102);
            try {
                AppUtils.log("try");
                fragment.startActivityForResult(unlockPatternActivity, 1102);
                return false;
            } catch (Exception unused2) {
                AppUtils.log("catch");
                unlockPatternActivity.addFlags(268435456);
                activity2.startActivityForResult(unlockPatternActivity, 1102);
                return false;
            }
        }
        // The click handler returns false on every path.
        return false;
    }
}
