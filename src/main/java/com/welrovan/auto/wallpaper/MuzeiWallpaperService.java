/*
 * Runs the live wallpaper that draws the current artwork. Each engine builds a blur renderer on
 * its surface and a render controller that loads the artwork into that renderer. Size, visibility
 * and scroll-offset changes are passed to the renderer, and each one posts a SharedRunnable kind
 * 17 on the engine's main-thread handler. Destroying the surface cancels pending posts, then tears
 * down the controller before the renderer.
 */
package com.welrovan.auto.wallpaper;

import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import androidx.constraintlayout.helper.widget.SharedRunnable;

import com.welrovan.auto.wallpaper.api.MuzeiContract;
import com.welrovan.auto.wallpaper.render.DemoRenderController;
import com.welrovan.auto.wallpaper.render.MuzeiBlurRenderer;
import com.welrovan.auto.wallpaper.render.RenderController;

/**
 * The live wallpaper that shows the current artwork, blurred behind the home screen's icons and
 * redrawn whenever a source publishes new artwork.
 */
public class MuzeiWallpaperService extends WallpaperService {
    @Override
    public Engine onCreateEngine() {
        // Each call builds a new engine, and each engine has its own renderer, controller and
        // handler.
        return new MuzeiWallpaperEngine();
    }

    public class MuzeiWallpaperEngine extends Engine {
        public MuzeiBlurRenderer blurRenderer;
        public RenderController renderController;
        /**
         * The handler uses the main looper, so posted work runs on the main thread. It belongs to
         * one engine, so onSurfaceDestroyed clears only that engine's posts.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            blurRenderer = new MuzeiBlurRenderer(holder);
            // The first flag is false only for the system's preview instance of this engine.
            blurRenderer.setFlags(!isPreview(), false);
            // This check runs once per surface creation. A demo controller stays in place after
            // artwork is first published, until the surface is created again.
            boolean hasArtwork = MuzeiContract.Artwork.getFile(MuzeiWallpaperService.this).exists();
            renderController = hasArtwork
                    ? new RenderController(MuzeiWallpaperService.this, blurRenderer, handler)
                    : new DemoRenderController(MuzeiWallpaperService.this, blurRenderer, handler);
            renderController.reloadCurrentArtwork();
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            // The renderer gets the new size before the reload, so the artwork is loaded at the
            // new dimensions.
            blurRenderer.setSize(width, height);
            renderController.reloadCurrentArtwork();
            handler.post(new SharedRunnable(this, 17));
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            if (visible) {
                handler.post(new SharedRunnable(this, 17));
            }
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep,
                int xPixelOffset, int yPixelOffset) {
            super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
            // Offset callbacks can arrive when no surface exists, before onSurfaceCreated or after
            // onSurfaceDestroyed has nulled the fields, hence the null check.
            if (blurRenderer != null) {
                blurRenderer.setOffset(xOffset);
                handler.post(new SharedRunnable(this, 17));
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            // Pending posts are cleared first, so none of them runs after the controller and
            // renderer below are torn down.
            handler.removeCallbacksAndMessages(null);
            if (renderController != null) {
                // The controller goes before the renderer it draws into. Nulling both makes later
                // offset callbacks skip their work.
                renderController.destroy();
                renderController = null;
            }
            if (blurRenderer != null) {
                blurRenderer.destroy();
                blurRenderer = null;
            }
            super.onSurfaceDestroyed(holder);
        }
    }
}
