/*
 * Calls a listener from onBindView each time the preference's row is bound.
 */
package com.torrovex.launcher.setting.pref;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;

/**
 * A plain preference that tells a listener each time its row is shown.
 */
public class CustomPreference extends Preference {

    public interface OnPreferenceVisibleListener {
        void onPreferenceVisible(CustomPreference preference);
    }

    /**
     * Stays null until set, and then binding calls nothing.
     */
    private OnPreferenceVisibleListener mVisibleListener;

    public CustomPreference(Context context) {
        super(context);
    }

    public CustomPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPreferenceVisibleListener(OnPreferenceVisibleListener listener) {
        mVisibleListener = listener;
    }

    /**
     * The list binds rows again on scrolling and on change notifications, so the listener can be
     * called many times.
     */
    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        if (mVisibleListener != null) {
            mVisibleListener.onPreferenceVisible(this);
        }
    }
}
