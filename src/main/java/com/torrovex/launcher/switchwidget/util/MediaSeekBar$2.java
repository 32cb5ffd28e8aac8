/*
 * Content observer for MediaSeekBar that, on each change to the watched setting, sets the owner's
 * slider to the current music stream volume through the package accessors.
 */
package com.torrovex.launcher.switchwidget.util;

import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;

final class MediaSeekBar$2 extends ContentObserver {

    final MediaSeekBar owner;
    public MediaSeekBar$2(final MediaSeekBar owner, Handler handler) {
        super(handler);
        this.owner = owner;
    }

    @Override
    public final void onChange(boolean selfChange) {
        MediaSeekBar.getSeekBar(owner).setProgress(
            MediaSeekBar.getAudioManager(owner).getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
