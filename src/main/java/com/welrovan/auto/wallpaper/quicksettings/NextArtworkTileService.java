package com.welrovan.auto.wallpaper.quicksettings;

import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;

import androidx.constraintlayout.helper.widget.SharedRunnable;

import com.welrovan.auto.wallpaper.api.MuzeiArtSource;
import com.welrovan.auto.wallpaper.sources.SourceManager;
import com.welrovan.oreo.R;

/**
 * Quick settings tile: while the auto-change live wallpaper is set it asks the selected source
 * for the next artwork; otherwise it opens the system screen to set that wallpaper (SharedRunnable kind 21).
 */
public class NextArtworkTileService extends TileService {
    /** The tile's state as last shown. */
    public static int tileState = Tile.STATE_INACTIVE;

    @Override
    public void onStartListening() {
        super.onStartListening();
        updateTile();
    }

    @Override
    public void onClick() {
        // The state is read again before acting, so a stale tile never sends "next" to a wallpaper
        // that is no longer set.
        updateTile();
        if (tileState == Tile.STATE_ACTIVE) {
            SourceManager.sendAction(this, MuzeiArtSource.BUILTIN_COMMAND_ID_NEXT_ARTWORK);
        } else {
            // unlockAndRun asks for the device to be unlocked first when it is locked.
            unlockAndRun(new SharedRunnable(this, 21));
        }
    }

    private void updateTile() {
        tileState = MuzeiArtSource.isMuzeiWallpaperActive(this) ? Tile.STATE_ACTIVE : Tile.STATE_INACTIVE;
        Tile tile = getQsTile();
        // getQsTile can be null when the tile isn't bound; tileState is still updated.
        if (tile == null) {
            return;
        }
        tile.setState(tileState);
        tile.setLabel(getString(tileState == Tile.STATE_ACTIVE
                ? R.string.action_next_artwork : R.string.action_set_auto_wallpaper));
        tile.updateTile();
    }
}
