package com.torrovex.launcher.setting.fragment;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.TwoStatePreference;

import com.welrovan.oreo.R;
import com.torrovex.launcher.locker.ChooseLockPattern;
import com.torrovex.launcher.locker.FingerprintCore;

/**
 * Security and privacy: change the unlock pattern, require it for the hidden apps, and allow a
 * fingerprint instead. The fingerprint switch depends on the lock switch: turning the lock off
 * turns the fingerprint off too.
 */
public class CommonSecurityAndPrivacyPreFragment extends SettingPreFragment {
    private TwoStatePreference mFingerprintPreference;

    /**
     * Null when the device lacks fingerprint support or the entry is absent, so callers must
     * check.
     */
    public static TwoStatePreference getDependentPreference(CommonSecurityAndPrivacyPreFragment fragment) {
        return fragment.mFingerprintPreference;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preference_common_security_and_privacy);

        Preference changePattern = findPreference("pref_common_change_unlock_pattern");
        if (changePattern != null) {
            changePattern.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    ChooseLockPattern.startChooseLockActivity(getActivity(), 1103);
                    return true;
                }
            });
        }

        Preference lockHiddenApp = findPreference("pref_common_lock_hidden_app");
        if (lockHiddenApp != null) {
            // Type 1: switching the lock off clears the dependent fingerprint switch.
            lockHiddenApp.setOnPreferenceChangeListener(new DrawerPreFragment$1(this, 1));
        }

        // Looked up after the lock listener is attached; that listener reads it through
        // getDependentPreference when the lock changes.
        mFingerprintPreference = (TwoStatePreference) findPreference("pref_common_unlock_with_fingerprint");
        if (mFingerprintPreference != null) {
            // Without fingerprint support the switch is removed and the field cleared, so the lock
            // listener finds nothing to clear.
            if (!new FingerprintCore(getActivity()).isSupport()) {
                getPreferenceScreen().removePreference(mFingerprintPreference);
                mFingerprintPreference = null;
            } else {
                // Type 1: turning it on with no enrolled finger asks to enrol one instead.
                mFingerprintPreference.setOnPreferenceChangeListener(new DockPreFragment$2(this, 1));
            }
        }
    }

    @Override
    public String getTitle() {
        return getResources().getString(R.string.pref_common_security_and_privacy_title);
    }
}
