/*
 * List preference that shows the chosen entry's label as its summary.
 */
package com.extra.preferencelib.preferences;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

/**
 * A list preference whose summary is the entry currently chosen.
 */
public class SummaryListMDPreference extends ListPreference {

    public SummaryListMDPreference(Context context) {
        super(context);
    }

    public SummaryListMDPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setValue(String value) {
        // The summary is set after the value changes, so getEntry sees the new choice.
        super.setValue(value);
        CharSequence entry = getEntry();
        if (entry != null) {
            setSummary(entry);
        }
    }

    @Override
    public CharSequence getSummary() {
        CharSequence entry = getEntry();
        // When no entry matches, this falls back to the summary set on the preference.
        return entry != null ? entry : super.getSummary();
    }
}
