/*
 * Handles two cropper buttons, chosen by mode. Mode 0 toasts the resolution of the source bitmap,
 * or of the loaded bitmap when no source exists, and does nothing if neither is set. Any other
 * mode starts setting the wallpaper. When wallpaper targets are supported, it first asks which
 * target to use in a dialog; otherwise it runs WallpaperSetTask at once, with target type 1, on
 * the thread pool.
 */
package app.theme.list;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.View;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.welrovan.oreo.R;
import com.welrovan.theme.store.WallpaperCropperActivity;
import common.AppUtils;
import theme.util.NetworkUtils;

public final class WallpaperCropperClickListener implements View.OnClickListener {
    public final WallpaperCropperActivity activity;

    public WallpaperCropperClickListener(WallpaperCropperActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                if (activity.sourceBitmap != null) {
                    AppUtils.makeToast(activity, 0, "Wallpaper resolution: " + activity.sourceBitmap.getWidth() + " x " + activity.sourceBitmap.getHeight()).show();
                } else if (activity.loadedBitmap != null) {
                    AppUtils.makeToast(activity, 0, "Wallpaper resolution: " + activity.loadedBitmap.getWidth() + " x " + activity.loadedBitmap.getHeight()).show();
                }
                break;
            }
            default: {
                if (NetworkUtils.supportsWallpaperTargets()) {
                    // Item clicks go to WallpaperSourceDialogListener in mode 0, which maps the
                    // chosen row to a target type and starts the task for this listener's
                    // activity.
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity, R.style.Theme_MaterialComponents_Light_Dialog_Alert);
                    builder.setTitle(R.string.wallpaper_instructions)
                            .setItems(R.array.which_wallpaper_options, new WallpaperSourceDialogListener(0, this))
                            .show();
                    // The builder's background drawable gets the 28 corner dimension only when it
                    // is a MaterialShapeDrawable.
                    Drawable background = builder.getBackground();
                    if (background instanceof MaterialShapeDrawable) {
                        ((MaterialShapeDrawable) background).setCornerSize(activity.getResources().getDimension(R.dimen.round_corner_28));
                    }
                } else {
                    new WallpaperSetTask(activity, activity, 1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                }
                break;
            }
        }
    }

    public final int mode;
}
