/*
 * Turns the results of background work into screen updates on the main thread; the kind given at
 * construction picks how target is cast and what a message does, and only kind 2 acts.
 */
package loader;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.welrovan.oreo.R;
import com.welrovan.theme.store.WallpaperSetActivity;

import common.AppUtils;

/**
 * Main-thread handler of a screen's background work; kind picks the screen. Kind 2 serves
 * WallpaperSetActivity: 1001 means setting the wallpaper failed, 1002 that it was set.
 */
public final class ActivityLoader extends Handler {
    public final Object target;
    public final int kind;

    public ActivityLoader(Object target, int kind) {
        // Bound to the main looper whatever thread builds it, so handleMessage may touch views.
        super(Looper.getMainLooper());
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (kind) {
            case 2: {
                WallpaperSetActivity activity = (WallpaperSetActivity) target;
                // The waiting indicator is hidden for every message, even one with an unknown
                // what; a layout without that view is skipped.
                View waiting = activity.findViewById(R.id.watting);
                if (waiting != null) {
                    waiting.setVisibility(View.GONE);
                }
                if (msg.what == 1001) {
                    AppUtils.makeToast(activity.getApplicationContext(), R.string.error_set_wallpaper_fail, Toast.LENGTH_SHORT).show();
                } else if (msg.what == 1002) {
                    AppUtils.makeToast(activity.getApplicationContext(), R.string.set_wallpaper_success, Toast.LENGTH_LONG).show();
                }
                break;
            }
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
