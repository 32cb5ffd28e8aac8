/*
 * Receiver for ringer-mode broadcasts that re-reads the ring stream volume, stream 2, into the
 * owner's slider.
 */
package com.torrovex.launcher.switchwidget.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

final class RingtoneSeekBar$2 extends BroadcastReceiver {

    final RingtoneSeekBar owner;
    public RingtoneSeekBar$2(final RingtoneSeekBar owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        int ring_state;
        if(intent == null) {
            return;
        }
        ring_state = RingtoneSeekBar.getAudioManager(owner).getRingerMode();
        // Normal, silent and vibrate modes all end in the same resync. Any other ringer-mode value
        // leaves the slider unchanged.
        if(ring_state != AudioManager.RINGER_MODE_NORMAL) {
            if(ring_state != AudioManager.RINGER_MODE_SILENT) {
                if(ring_state != AudioManager.RINGER_MODE_VIBRATE) {
                    return;
                }
            }
            RingtoneSeekBar.getSeekBar(owner).setProgress(RingtoneSeekBar.getAudioManager(owner).getStreamVolume(2));
            return;
        }
         else {
            RingtoneSeekBar.getSeekBar(owner).setProgress(RingtoneSeekBar.getAudioManager(owner).getStreamVolume(2));
        } 
    }
}
