package com.torrovex.launcher.switchwidget.util;

import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;

/**
 * Observer that resyncs the music slider with the stream volume whenever the watched setting
 * changes.
 */
final class MediaSeekBar$2 extends ContentObserver {

    final MediaSeekBar this$0;
    public MediaSeekBar$2(final MediaSeekBar this$0, Handler handler) {
        super(handler);
        this.this$0 = this$0;
    }

    @Override
    public final void onChange(boolean selfChange) {
        // Reads the live volume rather than trusting the URI content, so any source of change
        // shows up.
        MediaSeekBar.getSeekBar(this$0).setProgress(
            MediaSeekBar.getAudioManager(this$0).getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
