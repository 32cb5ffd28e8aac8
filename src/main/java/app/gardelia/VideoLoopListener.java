/*
 * Completion listener for the preview player: it detaches the display, resets the player to the
 * idle state, and reattaches the activity's surface holder. Reset drops the data source, so
 * playback needs a new source and prepare before it can resume.
 */
package app.gardelia;

import android.media.MediaPlayer;

import com.welrovan.theme.store.livewallpaper.gardelia.VideoPreviewActivity;

public final class VideoLoopListener implements MediaPlayer.OnCompletionListener {

    public final VideoPreviewActivity activity;

    public VideoLoopListener(VideoPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        if (mp != null) {
            mp.setDisplay(null);
            mp.reset();
            mp.setDisplay(activity.surfaceView.getHolder());
        }
    }
}
