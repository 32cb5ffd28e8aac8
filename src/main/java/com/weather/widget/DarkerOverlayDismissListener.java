package com.weather.widget;

import com.example.application.usetime.View.AnnularView;

/**
 * Background work, chosen by kind: 9 grows the usage donut in from nothing, asking the view's
 * handler to redraw (message 16) at each step until it is at full size.
 */
public final class DarkerOverlayDismissListener implements Runnable {
    public final Object target;
    public final int kind;

    public DarkerOverlayDismissListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 9: {
                AnnularView view = (AnnularView) target;
                view.isRunning = true;
                // The scale starts at 1 and grows by 5 each step, capped at arcScale. For arcScale
                // 100 that is 20 steps, about 320 ms.
                view.scale = 1;
                // Clearing isRunning elsewhere stops the growth early.
                while (view.isRunning && view.scale < view.arcScale) {
                    view.scale = Math.min(view.arcScale, view.scale + 5);
                    view.loader.sendEmptyMessage(16);
                    try {
                        // The 16 ms step is about one frame at 60 Hz. An interrupt ends the loop,
                        // and isRunning is still reset.
                        Thread.sleep(16);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
                view.isRunning = false;
                break;
            }
            default:
                break;
        }
    }
}
