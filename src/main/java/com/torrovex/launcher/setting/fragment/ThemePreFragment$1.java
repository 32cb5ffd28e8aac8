package com.torrovex.launcher.setting.fragment;

import com.torrovex.launcher.setting.pref.CustomPreference;

/**
 * When the icon theme entry comes into view, its summary is read again on the next resume, so a
 * theme applied elsewhere shows up.
 */
final class ThemePreFragment$1 implements CustomPreference.OnPreferenceVisibleListener {
    final ThemePreFragment fragment;

    public ThemePreFragment$1(ThemePreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPreferenceVisible(CustomPreference preference) {
        // This runs on every bind of the row, so it can fire many times while the list scrolls.
        ThemePreFragment.setWaitForResume(fragment);
    }
}
