/*
 * Keeps the rotation entry in step with the system auto-rotate setting each time that setting
 * changes. The constructor does not apply the current state, so the entry changes only on the
 * first onChange.
 */
package com.torrovex.launcher.setting.fragment;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;
import android.preference.Preference;
import android.provider.Settings;

import com.welrovan.oreo.R;

/**
 * Follows the system auto-rotate setting: while the system locks rotation the launcher's own
 * rotation switch is disabled and says why.
 */
final class ThemePreFragment$SystemDisplayRotationLockObserver extends ContentObserver {
    private final Preference mRotationPref;
    private final ContentResolver mResolver;

    public ThemePreFragment$SystemDisplayRotationLockObserver(Preference rotationPref, ContentResolver resolver) {
        // Uses a main-looper handler so that onChange runs on the UI thread, where the preference
        // can be changed.
        super(new Handler(Looper.getMainLooper()));
        mRotationPref = rotationPref;
        mResolver = resolver;
    }

    @Override
    public final void onChange(boolean selfChange) {
        // 1 means auto-rotate is on; if the setting is missing, the default of 1 keeps the entry
        // enabled.
        boolean enabled = Settings.System.getInt(mResolver, Settings.System.ACCELEROMETER_ROTATION, 1) == 1;
        mRotationPref.setEnabled(enabled);
        mRotationPref.setSummary(enabled ? R.string.allow_rotation_desc : R.string.allow_rotation_blocked_desc);
    }
}
