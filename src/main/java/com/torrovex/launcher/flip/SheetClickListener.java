package com.torrovex.launcher.flip;

import android.view.View;

/**
 * Click handler of the widget sheets, chosen by kind: 2 the parallax wallpaper display widget
 * takes taps on its frame, so they don't fall through to the workspace behind it.
 */
public final class SheetClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public SheetClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // No kind runs any code. The listener matters only because setting one makes the view
        // clickable, which keeps taps from reaching views behind it.
        switch (kind) {
            case 2:
                // The previews handle their own taps; the frame only takes the tap.
                break;
            default:
                break;
        }
    }
}
