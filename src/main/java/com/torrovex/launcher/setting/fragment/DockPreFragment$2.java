/*
 * Handles preference changes for several screens, with a type number picking the branch. The owner
 * is an Object because type 2 receives a TwoStatePreference instead of a fragment. The return
 * value decides whether the Preference stores the new value. Types 0, 2 and a permitted type 1
 * accept it, the fingerprint refusal rejects it, and the default branch always rejects it.
 */
package com.torrovex.launcher.setting.fragment;

import android.preference.Preference;
import android.preference.TwoStatePreference;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.welrovan.oreo.R;
import com.torrovex.launcher.locker.FingerprintCore;
import com.torrovex.launcher.setting.LauncherPrefs;
import com.torrovex.launcher.setting.SettingsActivity;

import ui.ActivityReleaser;

final class DockPreFragment$2 implements Preference.OnPreferenceChangeListener {
    public final int type;
    final Object owner;


    public DockPreFragment$2(Object owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        switch (type) {
            case 0:
                // A non-Boolean value skips the write but is still accepted by the return below.
                if (newValue instanceof Boolean) {
                    boolean enabled = ((Boolean) newValue).booleanValue();
                    DockPreFragment dockPreFragment = (DockPreFragment) owner;
                    if (enabled) {
                        // pref_dock_show_label is written through LauncherPrefs to mirror the
                        // toggle, and returning true also stores the toggle's own key.
                        LauncherPrefs.putBoolean(dockPreFragment.getActivity(),"pref_dock_show_label", true);
                    } else {
                        LauncherPrefs.putBoolean(dockPreFragment.getActivity(),"pref_dock_show_label", false);
                    }
                }
                return true;
            case 1:
                CommonSecurityAndPrivacyPreFragment commonSecurityAndPrivacyPreFragment = (CommonSecurityAndPrivacyPreFragment)owner;
                FingerprintCore mCore = new FingerprintCore(commonSecurityAndPrivacyPreFragment.getContext());
                // Enabling on a device where isSupport is false, or any disabling, is accepted
                // without the enrolment check.
                if ((Boolean) newValue && mCore.isSupport()) {
                    if (!mCore.isHasEnrolledFingerprints()) {
                        new MaterialAlertDialogBuilder(commonSecurityAndPrivacyPreFragment.getContext(), ActivityReleaser.getDialogTheme(commonSecurityAndPrivacyPreFragment.getContext()))
                                .setMessage(R.string.fingerprint_recognition_not_enrolled)
                                .setPositiveButton(R.string.ok, new CommonSecurityAndPrivacyPreFragment$4(commonSecurityAndPrivacyPreFragment))
                                .setNegativeButton(R.string.diy_cancel, null).show();
                        // Rejects the change so the switch stays off until fingerprints exist. The
                        // dialog's OK button is handled by CommonSecurityAndPrivacyPreFragment$4.
                        return false;
                    }
                }
                return true;
            case 2:
                // Used by DesktopPreFragment for the transparent-bar switch: while it is on, the
                // dark-icons switch is disabled.
                boolean isTransparent = (Boolean) newValue;
                TwoStatePreference pref_desktop_dark_icons = (TwoStatePreference) owner;
                if (isTransparent) {
                    pref_desktop_dark_icons.setEnabled(false);
                } else {
                    pref_desktop_dark_icons.setEnabled(true);
                }
                return true;
            default:
                // Only switching on does anything: makeDefaultLauncherPre is called and the
                // summary update is disabled. Either way the branch falls to return false, so the
                // switch value itself is never stored.
                if (((Boolean) newValue).booleanValue()) {
                    LauncherSettingFragment launcherSettingFragment = (LauncherSettingFragment) owner;
                    SettingsActivity.makeDefaultLauncherPre(launcherSettingFragment.getActivity());
                    LauncherSettingFragment.disableDefaultLauncherSummaryUpdate(launcherSettingFragment);
                }
                break;
        }

        return false;
    }
}
