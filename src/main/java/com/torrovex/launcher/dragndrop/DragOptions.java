package com.torrovex.launcher.dragndrop;

import com.torrovex.launcher.DropTarget;

/** How a drag starts: through accessibility, and whether it waits for a condition first. */
public class DragOptions {

    /** Whether the drag was started through an accessibility action. */
    public boolean isAccessibleDrag = false;

    /** Holds the drag back until the touch has moved far enough; null starts it at once. */
    public PreDragCondition preDragCondition = null;

    /**
     * Asked first with distance 0 when the drag starts, then on every move with the distance from
     * the down point, until it says yes.
     */
    public interface PreDragCondition {

        /** Whether the finger has moved far enough for the real drag to start. */
        boolean shouldStartDrag(double distanceDragged);

        void onPreDragStart(DropTarget.DragObject dragObject);

        /** dragStarted tells whether the pre-drag became a real drag. */
        void onPreDragEnd(DropTarget.DragObject dragObject, boolean dragStarted);
    }
}
