/*
 * Drives the live wallpaper engine of GardeLiaService through its lifecycle callbacks by hand,
 * with a WallpaperManager shadow that records each wallpaper clear. One test checks that a touch,
 * with no video path stored, clears both the home and the lock wallpaper; the other stores a path
 * whose opening throws and checks that showing the wallpaper does not crash.
 */
package app.gardelia;

import static org.junit.Assert.assertEquals;

import android.app.WallpaperManager;
import android.content.Context;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import com.welrovan.theme.store.livewallpaper.gardelia.GardeLiaService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWallpaperManager;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GardeLiaEngineTest.RecordingWallpaperManager.class)
public class GardeLiaEngineTest {
    /**
     * WallpaperManager.clear() hands the flags to the system wallpaper service, which Robolectric
     * replaces by one that ignores the call; this records what reaches it.
     */
    @Implements(WallpaperManager.class)
    public static class RecordingWallpaperManager extends ShadowWallpaperManager {
        /**
         * Each clearWallpaper call appends the flags it received; the test compares the whole list
         * after the touch.
         */
        static final List<Integer> cleared = new ArrayList<>();

        @Implementation
        protected void clearWallpaper(int which, int userId) {
            cleared.add(which);
        }
    }

    @Test
    public void withNoVideoPathATouchClearsTheWallpaper() {
        WallpaperService.Engine engine = Robolectric.setupService(GardeLiaService.class).onCreateEngine();
        // onCreate and then onSurfaceCreated, in the order the platform calls them, must run
        // before touch or visibility events reach the engine.
        engine.onCreate(engine.getSurfaceHolder());
        engine.onSurfaceCreated(engine.getSurfaceHolder());
        long now = SystemClock.uptimeMillis();
        // A single down event at (10, 10); the expected list holds one entry, so this one touch
        // leads to exactly one clear.
        engine.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, 10f, 0));

        // Both flags OR-ed into one call, not one call per screen.
        assertEquals(List.of(WallpaperManager.FLAG_SYSTEM | WallpaperManager.FLAG_LOCK), RecordingWallpaperManager.cleared);
    }

    @Test
    public void aStoredVideoThatCannotBeOpenedDoesNotCrashTheWallpaperWhenShown() {
        // A path under the files folder that is never created.
        String missing = RuntimeEnvironment.getApplication().getFilesDir() + "/GardeLia/Rain.mp4";
        // The engine reads the path from this preference file and key; commit writes
        // synchronously, so the value is there before the engine is created.
        RuntimeEnvironment.getApplication().getSharedPreferences("video_path_name", Context.MODE_MULTI_PROCESS)
                .edit().putString("video_path", missing).commit();
        // Setting this path as a player's data source throws the given IOException.
        ShadowMediaPlayer.addException(DataSource.toDataSource(missing), new IOException("no such file"));
        // As the platform does, start() on a player that was never prepared throws.
        ShadowMediaPlayer.setCreateListener((player, shadow) ->
                shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
        WallpaperService.Engine engine = Robolectric.setupService(GardeLiaService.class).onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        engine.onSurfaceCreated(engine.getSurfaceHolder());

        // Passes if no exception escapes; there is no assertion.
        engine.onVisibilityChanged(true);
    }
}
