/*
 * Turns a choice in the wallpaper-target dialog into a target type and starts the matching
 * background task on the thread pool. Row 0 maps to type 1, row 1 to type 2 and any other row to
 * type 3. Mode 0 treats the wrapped listener as the cropper click listener and runs
 * WallpaperSetTask for its activity. Any other mode treats the listener as a WallpaperSetActivity
 * and runs SetWallpaperTask.
 */
package app.theme.list;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.View;

import com.welrovan.theme.store.WallpaperSetActivity;

public final class WallpaperSourceDialogListener implements DialogInterface.OnClickListener {
    public final View.OnClickListener listener;

    public WallpaperSourceDialogListener(int mode, View.OnClickListener onClickListener) {
        this.mode = mode;
        this.listener = onClickListener;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (mode) {
            case 0: {
                int targetType = 3;
                if (which != 0) {
                    if (which != 1) {
                        targetType = 3;
                    } else {
                        targetType = 2;
                    }
                } else {
                    targetType = 1;
                }
                // The cast requires that mode 0 is only ever paired with a
                // WallpaperCropperClickListener.
                new WallpaperSetTask(((WallpaperCropperClickListener) listener).activity, ((WallpaperCropperClickListener) listener).activity, targetType).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                break;
            }
            default: {
                int targetType = 3;
                if (which != 0) {
                    if (which != 1) {
                        targetType = 3;
                    } else {
                        targetType = 2;
                    }
                } else {
                    targetType = 1;
                }
                // Here the listener is the activity itself, passed as both the activity and the
                // context.
                new SetWallpaperTask((WallpaperSetActivity) listener, (WallpaperSetActivity) listener, targetType).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                break;
            }
        }
    }

    public final int mode;
}
