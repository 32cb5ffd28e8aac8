package com.torrovex.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.torrovex.launcher.dragndrop.DragLayer;

/**
 * A view that floats above the workspace in the drag layer (an open folder, the long-press popup,
 * the widgets sheet). At most one of each type is open at a time.
 */
public abstract class AbstractFloatingView extends LinearLayout {

    public static final int TYPE_FOLDER = 1;
    public static final int TYPE_POPUP_CONTAINER_WITH_ARROW = 2;
    public static final int TYPE_WIDGETS_BOTTOM_SHEET = 4;
    /**
     * Types are single bits combined as a mask; TYPE_ALL sets the low ten bits, so it matches
     * every type.
     */
    public static final int TYPE_ALL = 1023;

    protected boolean mIsOpen;

    public AbstractFloatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbstractFloatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final void close(boolean animate) {
        // No animation when detached, since nothing is on screen to animate.
        animate &= isAttachedToWindow();
        handleClose(animate);
        // Marked closed only after handleClose, so handleClose still sees the view as open.
        mIsOpen = false;
    }

    protected abstract void handleClose(boolean animate);

    public final boolean isOpen() {
        return mIsOpen;
    }

    /**
     * True when this view's type bit is in the mask.
     */
    protected abstract boolean isOfType(int type);

    /** Returns the open floating view of one of the types in the mask, or null. */
    public static AbstractFloatingView getOpenView(int type, Launcher launcher) {
        DragLayer dragLayer = launcher.getDragLayer();
        if (dragLayer == null) {
            return null;
        }
        // The view added last is on top, so the search runs from the end.
        for (int i = dragLayer.getChildCount() - 1; i >= 0; i--) {
            View child = dragLayer.getChildAt(i);
            if (child instanceof AbstractFloatingView) {
                AbstractFloatingView view = (AbstractFloatingView) child;
                if (view.isOfType(type) && view.isOpen()) {
                    return view;
                }
            }
        }
        return null;
    }

    /** Closes every open floating view. */
    public static void closeAllOpenViews(Launcher launcher, boolean animate) {
        DragLayer dragLayer = launcher.getDragLayer();
        if (dragLayer == null) {
            return;
        }
        // Walks from the end so children removed while closing do not shift the ones still to
        // visit.
        for (int i = dragLayer.getChildCount() - 1; i >= 0; i--) {
            View child = dragLayer.getChildAt(i);
            if (child instanceof AbstractFloatingView) {
                ((AbstractFloatingView) child).close(animate);
            }
        }
    }
}
