/*
 * Content observer for RingtoneSeekBar that, on each change to the watched setting, sets the
 * slider to the ring stream's current volume through the package accessors.
 */
package com.torrovex.launcher.switchwidget.util;

import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;

final class RingtoneSeekBar$3 extends ContentObserver {

    final RingtoneSeekBar owner;
    public RingtoneSeekBar$3(final RingtoneSeekBar owner, Handler handler) {
        super(handler);
        this.owner = owner;
    }

    @Override
    public final void onChange(boolean selfChange) {
        RingtoneSeekBar.getSeekBar(owner).setProgress(
                RingtoneSeekBar.getAudioManager(owner).getStreamVolume(AudioManager.STREAM_RING));
    }
}
