package com.torrovex.launcher.setting.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;

import com.torrovex.launcher.setting.SettingsActivity;

/**
 * Root of the settings screens: keeps the context the screens read and write their preferences
 * through, and names the screen in the settings toolbar.
 */
public class BasePreferenceFragment extends PreferenceFragment {
    /**
     * Set in onAttach, so null before attach. onCreate runs after onAttach, so subclasses may use
     * it there.
     */
    protected Context mContext;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    /**
     * The title the screen was opened with (onPreferenceStartFragment puts it in the arguments),
     * else the host activity's title.
     */
    public String getTitle() {
        Bundle args = getArguments();
        if (args != null) {
            String title = args.getString(PreferenceActivity.EXTRA_SHOW_FRAGMENT_TITLE);
            if (title != null) {
                return title;
            }
        }
        Activity activity = getActivity();
        if (activity != null && activity.getTitle() != null) {
            return activity.getTitle().toString();
        }
        // Never null, so callers can set the result as a title directly.
        return "";
    }

    @Override
    public void onResume() {
        super.onResume();
        Activity activity = getActivity();
        // Set on every resume, so coming back from a sub-screen restores this screen's title.
        if (activity instanceof SettingsActivity) {
            ((SettingsActivity) activity).setActionBarTitle(getTitle());
        }
    }
}
