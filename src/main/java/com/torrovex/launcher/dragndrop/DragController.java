package com.torrovex.launcher.dragndrop;

import com.torrovex.launcher.DragSource;
import com.torrovex.launcher.DropTarget;
import com.torrovex.launcher.ItemInfo;

import java.util.ArrayList;

/**
 * Keeps the drop targets and drag listeners of the launcher and tells them when a drag starts,
 * moves over them and ends.
 */
public class DragController {

    /** Hears the start and end of every drag. */
    public interface DragListener {
        void onDragStart(DropTarget.DragObject dragObject, DragOptions options);

        void onDragEnd();
    }

    private final ArrayList<DropTarget> mDropTargets = new ArrayList<>();
    private final ArrayList<DragListener> mListeners = new ArrayList<>();
    private DropTarget.DragObject mDragObject;
    private DragOptions mOptions;
    private DropTarget mLastDropTarget;

    public void addDropTarget(DropTarget target) {
        mDropTargets.add(target);
    }

    public void removeDropTarget(DropTarget target) {
        mDropTargets.remove(target);
    }

    public void addDragListener(DragListener l) {
        mListeners.add(l);
    }

    public void removeDragListener(DragListener l) {
        mListeners.remove(l);
    }

    public boolean isDragging() {
        return mDragObject != null;
    }

    /** Starts dragging the item out of the source and tells every listener. */
    public DropTarget.DragObject startDrag(DragSource source, ItemInfo dragInfo, DragOptions options) {
        mOptions = options != null ? options : new DragOptions();
        mDragObject = new DropTarget.DragObject();
        mDragObject.dragSource = source;
        mDragObject.dragInfo = dragInfo;
        mDragObject.originalDragInfo = dragInfo;
        mLastDropTarget = null;
        for (DragListener listener : new ArrayList<>(mListeners)) {
            listener.onDragStart(mDragObject, mOptions);
        }
        return mDragObject;
    }

    /** Moves the drag to (x, y) over the given target, which hears enter, over and exit. */
    public void onDragMove(DropTarget target, int x, int y) {
        if (mDragObject == null) {
            return;
        }
        mDragObject.x = x;
        mDragObject.y = y;
        if (target != mLastDropTarget) {
            if (mLastDropTarget != null) {
                mLastDropTarget.onDragExit(mDragObject);
            }
            if (target != null) {
                target.onDragEnter(mDragObject);
            }
            mLastDropTarget = target;
        }
        if (target != null) {
            target.onDragOver(mDragObject);
        }
    }

    /** Drops the item on the target when it takes it; the source hears the result. */
    public boolean drop(DropTarget target) {
        if (mDragObject == null) {
            return false;
        }
        DropTarget.DragObject d = mDragObject;
        d.dragComplete = true;
        boolean accepted = false;
        if (target != null && mDropTargets.contains(target) && target.isDropEnabled()) {
            target.onDragExit(d);
            if (target.acceptDrop(d)) {
                target.onDrop(d);
                accepted = true;
            }
        }
        d.cancelled = !accepted;
        if (d.dragSource != null) {
            d.dragSource.onDropCompleted(target instanceof android.view.View ? (android.view.View) target : null,
                    d, false, accepted);
        }
        endDrag();
        return accepted;
    }

    public void cancelDrag() {
        if (mDragObject != null) {
            mDragObject.cancelled = true;
            mDragObject.dragComplete = true;
            if (mLastDropTarget != null) {
                mLastDropTarget.onDragExit(mDragObject);
            }
            if (mDragObject.dragSource != null) {
                mDragObject.dragSource.onDropCompleted(null, mDragObject, false, false);
            }
        }
        endDrag();
    }

    private void endDrag() {
        mDragObject = null;
        mLastDropTarget = null;
        for (DragListener listener : new ArrayList<>(mListeners)) {
            listener.onDragEnd();
        }
    }
}
