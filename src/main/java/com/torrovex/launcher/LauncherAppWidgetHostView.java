/*
 * Watches for a long press on a widget view at the intercept stage, so the widget's children need
 * no help. On ACTION_DOWN it posts a check that runs after the system long-press timeout, and
 * ACTION_UP or ACTION_CANCEL removes that check. When the check runs, it performs the long click
 * only if the press is still pending, the view has a parent and the window has focus. Once the
 * long click succeeds, the rest of the gesture is intercepted until the next down. Focus never
 * goes to the widget's descendants.
 */
package com.torrovex.launcher;

import android.appwidget.AppWidgetHostView;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * The view of an app widget on the workspace. A long press anywhere on the widget, even over its
 * own clickable parts, goes to the launcher so the widget can be picked up.
 */
public class LauncherAppWidgetHostView extends AppWidgetHostView {
    /**
     * Holding one Runnable instance lets removeCallbacks find the check that was posted.
     */
    private final Runnable mCheckLongPress = this::performLongPressIfHeld;
    private boolean mHasPerformedLongPress;
    private boolean mPendingLongPress;

    public LauncherAppWidgetHostView(Context context) {
        super(context);
        setLongClickable(true);
    }

    private void performLongPressIfHeld() {
        // No long click happens if the press ended, the view was detached or the window lost focus
        // during the wait.
        if (mPendingLongPress && getParent() != null && hasWindowFocus()) {
            mPendingLongPress = false;
            if (performLongClick()) {
                mHasPerformedLongPress = true;
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mHasPerformedLongPress) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                // A new gesture begins, so the flag left by the last long press must not swallow
                // it.
                mHasPerformedLongPress = false;
            } else {
                // Intercepting every later event hands the gesture to this view, so the children
                // also get ACTION_CANCEL and do not treat it as a click.
                return true;
            }
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mHasPerformedLongPress = false;
                mPendingLongPress = true;
                postDelayed(mCheckLongPress, ViewConfiguration.getLongPressTimeout());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing the pending flag and the posted check here keeps a quick tap from
                // turning into a long press.
                cancelLongPress();
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void cancelLongPress() {
        super.cancelLongPress();
        mPendingLongPress = false;
        removeCallbacks(mCheckLongPress);
    }

    @Override
    public int getDescendantFocusability() {
        return android.view.ViewGroup.FOCUS_BLOCK_DESCENDANTS;
    }
}
