/*
 * Slider listener for RingtoneSeekBar that applies drags to stream 2, AudioManager.STREAM_RING,
 * unless the device needs notification policy access that is not granted. onStartTrackingTouch
 * records where a drag began, so a refused drag can snap back there.
 */
package com.torrovex.launcher.switchwidget.util;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.widget.SeekBar;

import com.torrovex.launcher.switchwidget.switchtemplate.WifiSwitch;

import app.launcher.helpers.StatusBarUtils;

final class RingtoneSeekBar$1 implements SeekBar.OnSeekBarChangeListener {

    final RingtoneSeekBar owner;
    int start;
    public RingtoneSeekBar$1(final RingtoneSeekBar owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        // The start position is kept so the revert below restores the pre-drag position rather
        // than an intermediate one.
        this.start = RingtoneSeekBar.getSeekBar(owner).getProgress();
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Context context = owner.getContext();
        boolean statusBarEnabled = StatusBarUtils.enabled;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Changing the ring volume needs Do Not Disturb access; revert and ask for it otherwise.
        if((android.os.Build.VERSION_CODES.N <= android.os.Build.VERSION.SDK_INT) && 
            (!notificationManager.isNotificationPolicyAccessGranted())) {
            // Programmatic progress changes pass without a revert or prompt, so resyncs from the
            // observer and receiver still show.
            if (!fromUser) {
                return;
            }
            RingtoneSeekBar.getSeekBar(owner).setProgress(this.start);
            com.torrovex.launcher.switchwidget.switchtemplate.WifiSwitch.showNotificationPermission(owner.getContext());
            return;
        } else {
            // This branch also runs for programmatic changes, writing the same value back. The
            // volume is then read back, so the slider shows what the stream holds after the call
            // rather than the requested value.
            RingtoneSeekBar.getAudioManager(owner).setStreamVolume(2, progress, 0);
            int progress2 = RingtoneSeekBar.getAudioManager(owner).getStreamVolume(2);
            RingtoneSeekBar.getSeekBar(owner).setProgress(progress2);
            return;
        }
    }
}
