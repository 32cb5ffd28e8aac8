package com.torrovex.launcher.setting.pref;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The settings list's check box row (used for "set as default launcher").
 */
public class CheckBoxPreference extends android.preference.CheckBoxPreference {

    public CheckBoxPreference(Context context) {
        super(context);
    }

    /**
     * Preference XML inflation calls this two-argument constructor.
     */
    public CheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
