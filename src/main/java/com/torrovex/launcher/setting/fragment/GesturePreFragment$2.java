/*
 * Opens the app chooser for whichever gesture preference was clicked, via the owning fragment's
 * activity and showAppChooserAcivity; the false result leaves the click unconsumed for default
 * handling.
 */
package com.torrovex.launcher.setting.fragment;

import android.preference.Preference;

final class GesturePreFragment$2 implements Preference.OnPreferenceClickListener {
    public final int mode;
    final GesturePreFragment fragment;

    public GesturePreFragment$2(GesturePreFragment gesturePreFragment, int n) {
        this.mode = n;
        this.fragment = gesturePreFragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        GesturePreFragment.showAppChooserAcivity(this.fragment.getActivity(), preference);
        return false;
    }
}
