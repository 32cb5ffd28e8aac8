package com.torrovex.launcher.accessibility;

import android.view.View;

/**
 * Accessibility for the launcher's items; it remembers the item being moved by an accessibility
 * action until the move ends.
 */
public class LauncherAccessibilityDelegate extends View.AccessibilityDelegate {
    /**
     * Null when no accessible drag is running; isInAccessibleDrag depends on this field alone.
     */
    private View mDragSource;

    public void beginAccessibleDrag(View item) {
        mDragSource = item;
    }

    public void endAccessibleDrag() {
        mDragSource = null;
    }

    public boolean isInAccessibleDrag() {
        return mDragSource != null;
    }
}
