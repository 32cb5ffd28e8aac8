/*
 * Saves the corner radius from a seek bar on every progress change, then refreshes the controller
 * with only the second flag set and shows the value in a label.
 */
package dorvenia;

import android.preference.PreferenceManager;
import android.widget.SeekBar;
import android.widget.TextView;

import rounded.corners.roundcorner.MainActivity;

public final class CornerRadiusSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final MainActivity activity;
    public final TextView radiusLabel;

    public CornerRadiusSeekListener(MainActivity mainActivity, TextView textView) {
        this.activity = mainActivity;
        this.radiusLabel = textView;
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        int cornerRadiusAdded = i;
        MainActivity mainActivity = this.activity;
        PreferenceManager.getDefaultSharedPreferences(mainActivity.getApplicationContext()).edit().putInt("pref_corner_radius", cornerRadiusAdded).commit();
        mainActivity.controller.update(false, true, false);
        this.radiusLabel.setText(cornerRadiusAdded + "");
    }

    /**
     * Only progress changes matter; touch start and stop do nothing.
     */
    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
