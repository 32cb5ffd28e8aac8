package dorvenia;

import android.preference.Preference;
import android.preference.PreferenceManager;

import rounded.corners.roundcorner.MainActivity;

import common.AppUtils;

/**
 * Saves a new corner color and redraws, skipping both when the value is unchanged.
 */
public final class CornerColorChangeListener implements Preference.OnPreferenceChangeListener {
    public final MainActivity activity;

    public CornerColorChangeListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // android.preference.Preference.OnPreferenceChangeListener
    public final boolean onPreferenceChange(Preference preference, Object obj) {
        Object newValue = obj;
        MainActivity mainActivity = this.activity;
        int cornerColor = AppUtils.getCornerColor(mainActivity.getApplicationContext());
        // newValue must be an Integer or this throws.
        int i = ((Integer)newValue).intValue();
        if (cornerColor == i) {
            return true;
        }
        PreferenceManager.getDefaultSharedPreferences(mainActivity.getApplicationContext()).edit().putInt("pref_corner_color", i).commit();
        mainActivity.cornerOverlay.update(false, false, true);
        // Returning true always lets the preference store the value, even when nothing changed.
        return true;
    }
}
