/*
 * Loads the artwork from the provider on a single background thread whenever the provider reports
 * a change. It then passes the loader to the handler's thread, where the loader waits in
 * pendingLoader until TaskRunnable kind 20 runs. The content observer and the executor stay active
 * until destroy releases them.
 */
package com.welrovan.auto.wallpaper.render;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.util.Log;

import com.welrovan.auto.wallpaper.api.MuzeiContract;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.action.TaskRunnable;

/**
 * Feeds the renderer the current artwork: loads it off the main thread whenever it changes and
 * hands it over on the renderer's thread.
 */
public class RenderController {
    private static final String TAG = "RenderController";

    public final Context context;
    public final MuzeiBlurRenderer renderer;
    public final Handler handler;
    /**
     * Replaced on the handler's thread; a newer loader destroys one that was never taken.
     */
    public BitmapRegionLoader pendingLoader;
    protected final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final ContentObserver observer;

    public RenderController(Context context, MuzeiBlurRenderer renderer, Handler handler) {
        this.context = context;
        this.renderer = renderer;
        this.handler = handler;
        observer = new ContentObserver(handler) {
            @Override
            public void onChange(boolean selfChange) {
                reloadCurrentArtwork();
            }
        };
        // notifyForDescendants is false, so only changes to the artwork URI itself trigger a
        // reload.
        context.getContentResolver().registerContentObserver(MuzeiContract.Artwork.CONTENT_URI, false, observer);
    }

    public void reloadCurrentArtwork() {
        executor.execute(() -> {
            BitmapRegionLoader loader = openArtwork();
            // With no loader (no artwork, or unreadable data), the renderer keeps whatever it
            // already shows.
            if (loader != null) {
                setPendingLoader(loader);
            }
        });
    }

    protected BitmapRegionLoader openArtwork() {
        // The stream is closed once the decoder has been built from it. A missing provider or a
        // permission error arrives as a RuntimeException and is logged like an I/O failure.
        try (InputStream in = context.getContentResolver().openInputStream(MuzeiContract.Artwork.CONTENT_URI)) {
            return BitmapRegionLoader.newInstance(in);
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "No artwork to show", e);
            return null;
        }
    }

    /** Keeps the loader and posts TaskRunnable kind 20, which gives it to the renderer. */
    protected void setPendingLoader(BitmapRegionLoader loader) {
        handler.post(() -> {
            if (pendingLoader != null) {
                pendingLoader.destroy();
            }
            pendingLoader = loader;
            handler.post(new TaskRunnable(this, 20));
        });
    }

    public void destroy() {
        context.getContentResolver().unregisterContentObserver(observer);
        // shutdown lets an already queued load finish, so a loader can still be posted afterwards.
        executor.shutdown();
        if (pendingLoader != null) {
            pendingLoader.destroy();
            pendingLoader = null;
        }
    }
}
