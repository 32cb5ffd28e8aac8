/*
 * Shows a guide message while the user is on the system notification-access screen. With the
 * draw-over-apps permission it adds a bar at the bottom through WindowManager and removes it after
 * SHOW_MILLIS on the main thread; otherwise a GuideAnimToast shows the same text. mGuideView is
 * non-null only while a bar is up, which stops a second call from adding another.
 */
package com.torrovex.launcher.appbadge;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.welrovan.oreo.R;

/**
 * With the overlay permission, shows a guide bar over the system notification-access screen for a
 * few seconds; without it falls back to a toast.
 */
public final class NotificationAccessGuideAnimManager {
    private static final long SHOW_MILLIS = 5000;
    private final Context mContext;
    private View mGuideView;

    public NotificationAccessGuideAnimManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public final void startAddGuideView() {
        if (!Settings.canDrawOverlays(mContext)) {
            new GuideAnimToast(mContext).startAddGuideView();
            return;
        }
        final WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null || mGuideView != null) {
            return;
        }
        mGuideView = LayoutInflater.from(mContext).inflate(R.layout.notification_access_guide, null);
        TextView text = mGuideView.findViewById(R.id.notification_access_guide_text);
        text.setText(mContext.getString(R.string.access_notification_guide, mContext.getString(R.string.app_name)));
        // Not focusable and not touchable, so the bar takes no input and touches reach the screen
        // under it; full width, own height, translucent.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        lp.gravity = Gravity.BOTTOM;
        try {
            wm.addView(mGuideView, lp);
        } catch (Exception e) {
            // Clearing the field on failure lets a later call try again.
            mGuideView = null;
            return;
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 5000 ms after adding; a failed removal is ignored but the field is still
                // cleared so the next call can show the bar again.
                if (mGuideView != null) {
                    try {
                        wm.removeView(mGuideView);
                    } catch (Exception ignored) {
                    }
                    mGuideView = null;
                }
            }
        }, SHOW_MILLIS);
    }
}
