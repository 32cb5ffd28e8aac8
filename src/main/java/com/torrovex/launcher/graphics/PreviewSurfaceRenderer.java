package com.torrovex.launcher.graphics;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Display;
import android.view.SurfaceControlViewHost;
import android.view.View;
import android.widget.ImageView;

import com.torrovex.launcher.Launcher;

/**
 * Draws a picture of the home screen (the wallpaper with the pages and the dock as the running
 * launcher shows them) into a surface another app hands over, e.g. a picker showing a preview.
 * The bundle holds the host's token, the display id and the size wanted.
 */
public class PreviewSurfaceRenderer {
    private static final String KEY_HOST_TOKEN = "host_token";
    private static final String KEY_VIEW_WIDTH = "width";
    private static final String KEY_VIEW_HEIGHT = "height";
    private static final String KEY_DISPLAY_ID = "display_id";

    private final Context mContext;
    private final IBinder mHostToken;
    private final int mWidth;
    private final int mHeight;
    private final Display mDisplay;
    private SurfaceControlViewHost mViewHost;
    private boolean mDestroyed;

    public PreviewSurfaceRenderer(Context context, Bundle bundle) {
        mContext = context;
        mHostToken = bundle.getBinder(KEY_HOST_TOKEN);
        // A size of at least 1 keeps Bitmap.createBitmap from getting a zero or missing size.
        mWidth = Math.max(1, bundle.getInt(KEY_VIEW_WIDTH));
        mHeight = Math.max(1, bundle.getInt(KEY_VIEW_HEIGHT));
        // getDisplay gives null for an unknown display id. renderPreview then draws nothing.
        mDisplay = context.getSystemService(DisplayManager.class)
                .getDisplay(bundle.getInt(KEY_DISPLAY_ID, Display.DEFAULT_DISPLAY));
    }

    /** Makes the picture and puts it into the host's surface; on the main thread. */
    public static void renderPreview(PreviewSurfaceRenderer renderer) {
        // SurfaceControlViewHost exists from API 30. After destroy(), nothing is drawn.
        if (renderer.mDestroyed || Build.VERSION.SDK_INT < 30 || renderer.mDisplay == null) {
            return;
        }
        // The host is made once and reused. Each render replaces its view with a new one.
        if (renderer.mViewHost == null) {
            renderer.mViewHost = new SurfaceControlViewHost(renderer.mContext, renderer.mDisplay, renderer.mHostToken);
        }
        ImageView view = new ImageView(renderer.mContext);
        // The snapshot is made at exactly the view size, so FIT_XY does not distort it.
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        view.setImageBitmap(renderer.snapshot());
        renderer.mViewHost.setView(view, renderer.mWidth, renderer.mHeight);
    }

    /** The wallpaper, and over it the launcher's views scaled to the size wanted. */
    private Bitmap snapshot() {
        Bitmap bitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        try {
            Drawable wallpaper = WallpaperManager.getInstance(mContext).getDrawable();
            if (wallpaper != null) {
                // The wallpaper is stretched to the preview size, and its aspect ratio is not
                // kept.
                wallpaper.setBounds(0, 0, mWidth, mHeight);
                wallpaper.draw(canvas);
            }
        } catch (RuntimeException e) {
            // the wallpaper can't be read: the launcher's views are drawn on nothing
        }
        Launcher launcher = Launcher.getRunningLauncher();
        View root = launcher != null ? launcher.getDragLayer() : null;
        // A root that has not been laid out has zero size, and the scale below would divide by it.
        if (root != null && root.getWidth() > 0 && root.getHeight() > 0) {
            // Each axis is scaled separately. For example, a 1080x2340 root drawn at 540x1170 is
            // scaled 0.5 both ways.
            canvas.scale(mWidth / (float) root.getWidth(), mHeight / (float) root.getHeight());
            root.draw(canvas);
        }
        return bitmap;
    }

    /** Lets the surface go; nothing is drawn after. */
    public void destroy() {
        // The flag is set first, so a render that comes later returns without making a new host.
        mDestroyed = true;
        if (mViewHost != null) {
            mViewHost.release();
            mViewHost = null;
        }
    }
}
