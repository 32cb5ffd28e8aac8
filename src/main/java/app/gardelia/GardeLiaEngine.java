/*
 * Plays a looping video as the live-wallpaper surface, using the path stored in a
 * shared-preferences file. When the surface is created, the engine builds and prepares a
 * MediaPlayer; visibility changes then start or pause it, and surface destruction releases it. The
 * `player` field is the shared state: every release path sets it to null. Touch and visibility
 * handling test that null, so with no player a touch clears the wallpaper instead.
 */
package app.gardelia;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.widget.Toast;

import com.welrovan.oreo.R;
import com.welrovan.theme.store.livewallpaper.gardelia.GardeLiaService;

import ui.ActivityReleaser;

import common.AppUtils;

import java.io.IOException;

@SuppressWarnings("WeakerAccess")
public final class GardeLiaEngine extends WallpaperService.Engine implements MediaPlayer.OnErrorListener {

    /**
     * Stays null until a stored path is found and preparation succeeds, and is nulled again after
     * an error, a failed prepare or surface destruction.
     */
    public MediaPlayer player;
    public final GardeLiaService service;

    public GardeLiaEngine(GardeLiaService service) {
        // Engine is an inner class of WallpaperService, so the qualified super call is needed to
        // bind this engine to the given service instance.
        service.super();
        this.service = service;
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        // The toast is shown before the cleanup. Clearing the wallpaper resets it to the system
        // default. Returning true marks the error as handled, so MediaPlayer does not go on to
        // call its completion listener.
        AppUtils.makeToast(service.context, R.string.video_error, Toast.LENGTH_LONG).show();
        try {
            if (player != null) {
                player.stop();
                player.release();
                player = null;
            }
            WallpaperManager.getInstance(service.context).clear();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return true;
        }
    }

    @Override
    public final void onSurfaceCreated(SurfaceHolder holder) {
        super.onSurfaceCreated(holder);
        GardeLiaService s = service;
        String uri = null;
        try {
            // The path is read only after a 200 ms pause; an interrupt skips the read, so uri
            // stays null and no player is created.
            Thread.sleep(200);
            // MODE_MULTI_PROCESS makes the file be checked for changes on load, so a path written
            // by another process of the app can be seen.
            SharedPreferences sharedPreferences = s.context.getSharedPreferences("video_path_name", Context.MODE_MULTI_PROCESS);
            uri = sharedPreferences.getString("video_path", null);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (uri != null) {
            player = new MediaPlayer();
            try {
                player.setSurface(getSurfaceHolder().getSurface());
                player.setDataSource(uri);
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(s.context);
                // The flag defaults to false when unset, so the video plays muted unless it was
                // turned on; when on, both channels play at half volume.
                Boolean b = sp.getBoolean("wallpaper_has_voice", false);
                if (b) {
                    player.setVolume(0.5f, 0.5f);
                } else {
                    player.setVolume(0f, 0f);
                }
                player.setLooping(true);
                // A failure to prepare is logged and the player is released, and the success event
                // below is still sent.
                player.prepare();
            } catch (Exception e) {
                e.printStackTrace();
                player.release();
                player = null;
            }
            ActivityReleaser.logEvent(s.getApplicationContext(),"video_wp_click_system_set_wp_succ");
        }
    }

    @Override
    public final void onSurfaceDestroyed(SurfaceHolder holder) {
        super.onSurfaceDestroyed(holder);
        // Stop must come before release while the player is still valid; nulling it afterwards
        // keeps the touch and visibility handlers from using a released player.
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    @Override
    public final void onTouchEvent(MotionEvent event) {
        // With no player (no stored path, or preparation failed), any touch resets the wallpaper
        // to the system default before normal touch handling runs.
        if (player == null) {
            try {
                WallpaperManager.getInstance(service.context).clear();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        super.onTouchEvent(event);
    }

    @Override
    public final void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        if (visible) {
            if (player != null) {
                // start is called on every visible change; a player that failed to prepare was
                // released in onSurfaceCreated, so it is not started.
                player.start();
            }
        } else {
            // Hiding only pauses, so the next visible change resumes from the same position rather
            // than restarting.
            if (player != null) {
                player.pause();
            }
        }
    }
}
