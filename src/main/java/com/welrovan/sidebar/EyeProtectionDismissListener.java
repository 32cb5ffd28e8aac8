/*
 * When a dialog closes without its shared flag set, this rolls eye protection back off if the
 * activity's enable switch was checked. It unchecks the switch, stores the off state through
 * WallpaperUtils, disables the dependent controls, and stops either the schedule or the direct
 * protection. The one-element array is shared with the code that built the listener, so writing
 * true into it before the dialog closes skips all of this.
 */
package com.welrovan.sidebar;

import android.content.DialogInterface;

import theme.util.WallpaperUtils;

public final class EyeProtectionDismissListener implements DialogInterface.OnDismissListener {
    public final EyeProtectionActivity activity;
    public final boolean[] dismissed;

    public EyeProtectionDismissListener(EyeProtectionActivity activity, boolean[] dismissed) {
        this.activity = activity;
        this.dismissed = dismissed;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (!dismissed[0]) {
            activity.protectionEnabled = activity.enableSwitch.isChecked();
            if (activity.protectionEnabled) {
                activity.protectionEnabled = false;
                activity.enableSwitch.setChecked(false);
                WallpaperUtils.setEyeProtection(activity, activity.protectionEnabled);
                boolean enabled = activity.protectionEnabled;
                activity.scheduleSwitch.setEnabled(enabled);
                activity.brightnessSeekBar.setEnabled(enabled);
                activity.colorSeekBar.setEnabled(enabled);
                activity.intensityView.setEnabled(enabled);
                activity.modeView.setEnabled(enabled);
                if (activity.usesScheduledMode) {
                    activity.scheduleController.stopSchedule();
                } else {
                    activity.eyeController.stopProtection();
                }
            }
        }
    }
}
