package com.welrovan.sidebar.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

/**
 * The eye protection filter: a warm, half-transparent overlay over the whole screen that lets
 * touches through. show() adds it, hide() removes it.
 */
public class FullPanel {
    public static final int FILTER_COLOR = 0x4DFFB400;

    public final Context context;
    public final View filterView;
    public boolean showing;

    public FullPanel(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.filterView = new View(this.context);
        this.filterView.setBackgroundColor(FILTER_COLOR);
    }

    public static FullPanel create(Context context) {
        return new FullPanel(context);
    }

    public int windowType() {
        return Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
    }

    public void show() {
        if (showing) {
            return;
        }
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, windowType(),
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                PixelFormat.TRANSLUCENT);
        try {
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).addView(filterView, lp);
            showing = true;
        } catch (Exception e) {
            // Without the overlay permission the window is refused.
            e.printStackTrace();
        }
    }

    public void hide() {
        if (!showing) {
            return;
        }
        try {
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(filterView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        showing = false;
    }
}
