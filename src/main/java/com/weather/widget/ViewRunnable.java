package com.weather.widget;

import com.welrovan.theme.store.ThemeLatestView;

/**
 * Deferred view work, chosen by kind: 7 tells the latest-themes view that its list was refilled.
 */
public final class ViewRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public ViewRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Only kind 7 does anything; the others are ignored. For kind 7 the target must be a
        // ThemeLatestView, or the cast throws.
        switch (kind) {
            case 7:
                ((ThemeLatestView) target).notifyThemesChanged();
                break;
            default:
                break;
        }
    }
}
