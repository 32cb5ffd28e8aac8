package com.torrovex.launcher.switchwidget.util;

import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;

/**
 * Observer that resyncs the ring slider with the stream volume whenever the watched setting
 * changes.
 */
final class RingtoneSeekBar$3 extends ContentObserver {

    final RingtoneSeekBar this$0;
    public RingtoneSeekBar$3(final RingtoneSeekBar this$0, Handler handler) {
        super(handler);
        this.this$0 = this$0;
    }

    @Override
    public final void onChange(boolean selfChange) {
        // Reads the live ring volume, so changes from any source are shown.
        RingtoneSeekBar.getSeekBar(this$0).setProgress(
                RingtoneSeekBar.getAudioManager(this$0).getStreamVolume(AudioManager.STREAM_RING));
    }
}
