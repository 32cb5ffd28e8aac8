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

    public static CompactPanel create(Context context) {
        return new CompactPanel(context);
    }

    @Override
    public int windowType() {
        return WindowManager.LayoutParams.TYPE_TOAST;
    }
}
