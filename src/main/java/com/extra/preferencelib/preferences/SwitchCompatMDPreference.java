package com.extra.preferencelib.preferences;

import android.content.Context;
import android.preference.SwitchPreference;
import android.util.AttributeSet;

/**
 * A settings row with an on/off switch; its state is stored under the preference's key.
 */
public class SwitchCompatMDPreference extends SwitchPreference {
    public SwitchCompatMDPreference(Context context) {
        super(context);
    }

    public SwitchCompatMDPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Passes defStyleAttr through so a theme attribute can supply the row's style.
     */
    public SwitchCompatMDPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
