package com.torrovex.launcher.switchwidget.util;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.widget.SeekBar;

import com.torrovex.launcher.switchwidget.switchtemplate.WifiSwitch;

import app.launcher.helpers.StatusBarUtils;

/**
 * Ring slider listener. It needs notification-policy access before writing, and otherwise reverts
 * the slider.
 */
final class RingtoneSeekBar$1 implements SeekBar.OnSeekBarChangeListener {

    final RingtoneSeekBar this$0;
    int start;
    public RingtoneSeekBar$1(final RingtoneSeekBar this$0) {
        super();
        this.this$0 = this$0;
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        // Remembered so a drag can be undone when permission is missing.
        this.start = RingtoneSeekBar.getSeekBar(this$0).getProgress();
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Context context = this$0.getContext();
        boolean statusBarEnabled = StatusBarUtils.enabled;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Changing the ring volume needs Do Not Disturb access; revert and ask for it otherwise.
        if((android.os.Build.VERSION_CODES.N <= android.os.Build.VERSION.SDK_INT) && 
            (!notificationManager.isNotificationPolicyAccessGranted())) {
            if (!fromUser) {
                return;
            }
            RingtoneSeekBar.getSeekBar(this$0).setProgress(this.start);
            com.torrovex.launcher.switchwidget.switchtemplate.WifiSwitch.showNotificationPermission(this$0.getContext());
            return;
        } else {
            // Stream 2 is AudioManager.STREAM_RING. The volume is read back because the system may
            // adjust the requested value.
            RingtoneSeekBar.getAudioManager(this$0).setStreamVolume(2, progress, 0);
            int progress2 = RingtoneSeekBar.getAudioManager(this$0).getStreamVolume(2);
            RingtoneSeekBar.getSeekBar(this$0).setProgress(progress2);
            return;
        }
    }
}
