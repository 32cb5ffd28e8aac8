package com.welrovan.sidebar.view;

import android.content.Context;
import android.view.WindowManager;

/**
 * The eye protection filter for MIUI 8 below Android 7.1, where only a toast window may draw
 * over other apps.
 */
public class CompactPanel extends FullPanel {
    public CompactPanel(Context context) {
        super(context);
    }

    /**
     * A separate singleton from FullPanel's; the first caller's context is the one kept.
     */
    private static CompactPanel sInstance;

    public static synchronized CompactPanel create(Context context) {
        if (sInstance == null) {
            sInstance = new CompactPanel(context);
        }
        return sInstance;
    }

    @Override
    public int windowType() {
        // show() takes the window type from here, so this override is the only difference.
        return WindowManager.LayoutParams.TYPE_TOAST;
    }
}
