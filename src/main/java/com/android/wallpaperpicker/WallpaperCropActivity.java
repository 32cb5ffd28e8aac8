package com.android.wallpaperpicker;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.welrovan.oreo.R;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import app.action.MultiActionTask;
import app.action.ThemeLoadTask;
import theme.util.WallpaperUtils2;
import wallpaper.crop.CropLoadRequest;
import wallpaper.crop.ImageTileSource;
import wallpaper.crop.LoadStatus;

/**
 * Shows a picture (the intent's data) and sets it as the wallpaper. Pictures load on a loader
 * thread; the spinner only appears when a load takes longer than a second, and the set button is
 * enabled once the picture loaded (MultiActionTask kind 4, which closes the screen on failure).
 */
public class WallpaperCropActivity extends Activity {
    /**
     * Loads that end within this time never show the spinner.
     */
    private static final long SPINNER_DELAY = 1000;

    /** Bitmaps of earlier pictures that a later load may decode into. */
    public final Set<Bitmap> i = Collections.newSetFromMap(new WeakHashMap<Bitmap, Boolean>());
    public View setWallpaperButton;
    public View progressView;
    /** The hint shown until a picture is chosen. */
    public View cropHint;
    public CropLoadRequest currentLoadRequest;
    public ImageView cropView;

    protected final Handler mainHandler = new Handler(Looper.getMainLooper());
    private HandlerThread loaderThread;
    protected Handler loaderHandler;
    /**
     * A shared decode buffer, used only inside tasks on the loader thread.
     */
    private final byte[] tempStorage = new byte[16 * 1024];
    private Bitmap shownBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A single loader thread runs loads and sets in order; a new load drops the queued ones.
        loaderThread = new HandlerThread("wallpaper_loader");
        loaderThread.start();
        loaderHandler = new Handler(loaderThread.getLooper());
        init();
        Uri uri = getIntent().getData();
        if (uri != null) {
            m(uri, null, true);
        }
    }

    protected void init() {
        setContentView(R.layout.wallpaper_crop_activity);
        cropView = findViewById(R.id.wallpaper_crop_image);
        progressView = findViewById(R.id.wallpaper_loading);
        cropHint = findViewById(R.id.wallpaper_crop_hint);
        setWallpaperButton = findViewById(R.id.wallpaper_set_button);
        // Stays disabled until a picture has loaded.
        setWallpaperButton.setEnabled(false);
        setWallpaperButton.setOnClickListener(v -> setWallpaper(currentLoadRequest));
    }

    /** Loads the picture at uri; postExecute (may be null) runs once it is shown. */
    public void m(Uri uri, Runnable postExecute, boolean touchEnabled) {
        m(new LoadStatus(this, uri), postExecute, touchEnabled);
    }

    /** Loads the picture of source; postExecute (may be null) runs once the load ended. */
    public void m(final LoadStatus source, Runnable postExecute, boolean touchEnabled) {
        final CropLoadRequest request = new CropLoadRequest(this, source, postExecute, touchEnabled);
        // Marks this request as the newest; onLoaded ignores the results of older ones.
        currentLoadRequest = request;
        setWallpaperButton.setEnabled(false);
        // Drops loads that have not started yet; one already running still finishes, but its
        // result is ignored.
        loaderHandler.removeCallbacksAndMessages(null);
        loaderHandler.post(() -> {
            source.loadBitmap(request);
            // Only loadState 2 gets tiles; any other state leaves result null.
            if (source.loadState == 2) {
                request.result = new ImageTileSource(this, source, tempStorage);
            }
            // The result goes back to the main thread, where views may be touched.
            mainHandler.post(() -> onLoaded(request));
        });
        // Nothing removes this when the load ends, so it runs one second later in any case, with
        // the request passed in.
        mainHandler.postDelayed(new ThemeLoadTask(5, request, this), SPINNER_DELAY);
    }

    private void onLoaded(CropLoadRequest request) {
        // A stale request or a closing screen changes no views.
        if (request != currentLoadRequest || isFinishing()) {
            return;
        }
        progressView.setVisibility(View.GONE);
        if (request.result != null && request.result.getPreview() != null) {
            // Only a mutable bitmap is offered for reuse, because a decode can only write into a
            // mutable one.
            if (shownBitmap != null && shownBitmap.isMutable()) {
                i.add(shownBitmap);
            }
            shownBitmap = request.result.getPreview().getBitmap();
            Matrix rotation = new Matrix();
            // The source flags are used as degrees of rotation.
            rotation.setRotate(request.result.getSourceFlags());
            // Rotating makes a new bitmap, so shownBitmap stays the unrotated preview.
            cropView.setImageBitmap(Bitmap.createBitmap(shownBitmap, 0, 0, shownBitmap.getWidth(),
                    shownBitmap.getHeight(), rotation, true));
            if (cropHint != null) {
                cropHint.setVisibility(View.GONE);
            }
        }
        // postExecute also runs when the picture failed to load.
        if (request.postExecute != null) {
            request.postExecute.run();
        }
        onLoadEnded(request);
    }

    /** Enables the set button once the picture loaded; a picture that failed closes the screen. */
    protected void onLoadEnded(CropLoadRequest request) {
        new MultiActionTask(4, request.source, this).run();
    }

    /** The bitmap to set for the picture: scaled so it covers the wallpaper size. */
    protected Bitmap fitToWallpaper(Bitmap bitmap, PointF size) {
        return WallpaperUtils2.scaleBitmap(bitmap, size);
    }

    /** Sets the loaded picture, turned upright and sized for the screen, as home wallpaper. */
    public void setWallpaper(final CropLoadRequest request) {
        // With nothing loaded yet, the button does nothing.
        if (request == null || request.result == null) {
            return;
        }
        setWallpaperButton.setEnabled(false);
        progressView.setVisibility(View.VISIBLE);
        loaderHandler.post(() -> {
            ImageTileSource tiles = request.result;
            PointF size = WallpaperUtils2.getWallpaperSize(getWindowManager());
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            // Halves the size while the image stays at least screen height. For example, 4000 high
            // on a 1920 screen gives sample size 2, which is 2000 high.
            while (tiles.getImageHeight() / (options.inSampleSize * 2) >= size.y) {
                options.inSampleSize *= 2;
            }
            Bitmap bitmap = tiles.source.decodeRegion(new Rect(0, 0, tiles.getImageWidth(), tiles.getImageHeight()), options);
            if (bitmap != null && tiles.getSourceFlags() != 0) {
                Matrix rotation = new Matrix();
                rotation.setRotate(tiles.getSourceFlags());
                // The rotation is applied after decoding, because the region is read in the file's
                // own orientation.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), rotation, true);
            }
            if (bitmap != null) {
                WallpaperUtils2.setWallpaper(this, fitToWallpaper(bitmap, size), size, 1);
            }
            // The screen closes with RESULT_OK even when the decode gave no bitmap.
            mainHandler.post(() -> {
                setResult(RESULT_OK);
                finish();
            });
        });
    }

    @Override
    protected void onDestroy() {
        // Drops the spinner task and any pending onLoaded.
        mainHandler.removeCallbacksAndMessages(null);
        if (loaderThread != null) {
            // quitSafely still runs messages that are already due, so a set that was posted goes
            // through.
            loaderThread.quitSafely();
        }
        super.onDestroy();
    }
}
