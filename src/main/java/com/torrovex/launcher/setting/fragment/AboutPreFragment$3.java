package com.torrovex.launcher.setting.fragment;

import android.content.Intent;
import android.preference.Preference;

import com.welrovan.theme.store.KKStoreTabHostActivity;
import com.torrovex.launcher.appbadge.DefaultBadgeAppsActivity;
import com.torrovex.launcher.setting.SearchStyleActivity;

/**
 * Shared click listener that opens another screen, chosen by type: 0 the store page (about
 * screen), 2 the search bar style (desktop screen), 3 the notification badges (main list), 4 the
 * installed themes (theme screen, whose summary is refreshed on return).
 */
final class AboutPreFragment$3 implements Preference.OnPreferenceClickListener {
    public final int type;
    final SettingPreFragment owner;

    public AboutPreFragment$3(SettingPreFragment fragment, int type) {
        this.type = type;
        this.owner = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        SettingPreFragment fragment = owner;
        if (fragment.getActivity() == null) {
            return false;
        }
        // Type 1 isn't handled here; the restart action lives in DockPreFragment$1.
        switch (type) {
            case 0:
                AboutPreFragment.rate(fragment.getActivity());
                return true;
            case 2:
                fragment.startActivity(new Intent(fragment.getActivity(), SearchStyleActivity.class));
                return true;
            case 3:
                fragment.startActivity(new Intent(fragment.getActivity(), DefaultBadgeAppsActivity.class));
                return true;
            default:
                // Any type other than 0, 2 and 3 must come from a ThemePreFragment, or this cast
                // throws ClassCastException.
                ThemePreFragment themePreFragment = (ThemePreFragment) fragment;
                // Flagged before leaving, so the summary is refreshed when the theme screen
                // resumes.
                ThemePreFragment.setWaitForResume(themePreFragment);
                KKStoreTabHostActivity.start(themePreFragment.getActivity(), "MINE", false);
                return true;
        }
    }
}
