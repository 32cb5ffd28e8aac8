package com.torrovex.launcher.dragndrop;

import android.view.MotionEvent;
import android.view.View;

import com.torrovex.launcher.DragSource;
import com.torrovex.launcher.DropTarget;
import com.torrovex.launcher.ItemInfo;
import com.torrovex.launcher.Launcher;
import com.torrovex.launcher.Utilities;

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

    /**
     * Order counts: findDropTarget scans from the end, so a target added later wins where two
     * overlap.
     */
    private final ArrayList<DropTarget> mDropTargets = new ArrayList<>();
    private final ArrayList<DragListener> mListeners = new ArrayList<>();
    /**
     * Non-null exactly while a drag or pre-drag runs; isDragging and every handler key off this.
     */
    private DropTarget.DragObject mDragObject;
    private DragOptions mOptions;
    /**
     * The target that last heard onDragEnter, so it can hear onDragExit when the finger leaves or
     * the drag is cancelled.
     */
    private DropTarget mLastDropTarget;
    private final Launcher mLauncher;
    /** Where the finger went down, in drag layer coordinates; a pre-drag measures from there. */
    private int mMotionDownX;
    private int mMotionDownY;
    /** Set while the drag waits for its pre-drag condition (the finger has not moved far yet). */
    private boolean mIsInPreDrag;

    public DragController(Launcher launcher) {
        mLauncher = launcher;
    }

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
        // Null options get defaults, so later code reads mOptions without a null check.
        mOptions = options != null ? options : new DragOptions();
        mDragObject = new DropTarget.DragObject();
        mDragObject.dragSource = source;
        mDragObject.dragInfo = dragInfo;
        mDragObject.originalDragInfo = dragInfo;
        mLastDropTarget = null;
        // shouldStartDrag(0) asks whether no movement already suffices; only a condition that says
        // no starts a pre-drag.
        mIsInPreDrag = mOptions.preDragCondition != null && !mOptions.preDragCondition.shouldStartDrag(0);
        if (mIsInPreDrag) {
            // Listeners hear onDragStart later, from callOnDragStart, once the finger has moved
            // far enough.
            mOptions.preDragCondition.onPreDragStart(mDragObject);
        } else {
            callOnDragStart();
        }
        return mDragObject;
    }

    /** The real drag begins: the pre-drag (if any) ends and every listener hears the start. */
    private void callOnDragStart() {
        if (mOptions.preDragCondition != null) {
            // A pre-drag ends with dragStarted true here; cancelDrag covers the case where it
            // never turns into a drag.
            mOptions.preDragCondition.onPreDragEnd(mDragObject, true);
        }
        mIsInPreDrag = false;
        // Iterates over a copy, so a listener may add or remove listeners while being told.
        for (DragListener listener : new ArrayList<>(mListeners)) {
            listener.onDragStart(mDragObject, mOptions);
        }
    }

    /** Notes where a touch starts; while a drag runs, the drag layer takes every touch. */
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Recorded on every down, even with no drag yet, because a drag started later measures
            // its pre-drag distance from here.
            mMotionDownX = (int) ev.getX();
            mMotionDownY = (int) ev.getY();
        }
        // While a drag runs, every touch is intercepted and the children stop receiving them.
        return isDragging();
    }

    /**
     * Moves the drag with the finger (a pre-drag turns into a drag once the finger has gone far
     * enough) and drops it where the finger is lifted; a pre-drag lifted is just let go.
     */
    public boolean onTouchEvent(MotionEvent ev) {
        // Without a drag the event is left to the view's own handling.
        if (!isDragging()) {
            return false;
        }
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                handleMove(x, y);
                break;
            case MotionEvent.ACTION_UP:
                // Moving first lets a pre-drag turn into a drag on the last event, and lets the
                // target under the lift hear enter and over before the drop.
                handleMove(x, y);
                // A pre-drag that never became a drag drops nothing; the source hears a cancel.
                if (mIsInPreDrag) {
                    cancelDrag();
                } else {
                    // findDropTarget may give null; drop then reports a refused drop and still
                    // ends the drag.
                    drop(findDropTarget(x, y));
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                cancelDrag();
                break;
            default:
                break;
        }
        return true;
    }

    private void handleMove(int x, int y) {
        // Distance from the down point: down at (100, 100) and now at (130, 140) gives sqrt(900 +
        // 1600) = 50.
        if (mIsInPreDrag && mOptions.preDragCondition.shouldStartDrag(
                Math.hypot(x - mMotionDownX, y - mMotionDownY))) {
            callOnDragStart();
        }
        // Checked again rather than as an else, so the move that ends the pre-drag already moves
        // the drag.
        if (!mIsInPreDrag) {
            onDragMove(findDropTarget(x, y), x, y);
        }
    }

    /** The shown target under (x, y) in the drag layer that takes drops now; the last added wins. */
    private DropTarget findDropTarget(int x, int y) {
        View dragLayer = mLauncher.getDragLayer();
        int[] pos = new int[2];
        for (int i = mDropTargets.size() - 1; i >= 0; i--) {
            DropTarget target = mDropTargets.get(i);
            // A target that is not a view has no bounds to test; hidden ones and those refusing
            // drops now are skipped too.
            if (!(target instanceof View) || !((View) target).isShown() || !target.isDropEnabled()) {
                continue;
            }
            View view = (View) target;
            // pos is reused, so it is reset to the view's own origin before each conversion.
            pos[0] = 0;
            pos[1] = 0;
            // scale is the view's total scale in the drag layer: a 100 px wide view at scale 0.5
            // covers 50 px from pos[0].
            float scale = Utilities.getDescendantCoordRelativeToAncestor(view, dragLayer, pos, false);
            // Left and top edges count as inside, right and bottom do not.
            if (x >= pos[0] && y >= pos[1] && x < pos[0] + view.getWidth() * scale
                    && y < pos[1] + view.getHeight() * scale) {
                return target;
            }
        }
        return null;
    }

    /** Moves the drag to (x, y) over the given target, which hears enter, over and exit. */
    public void onDragMove(DropTarget target, int x, int y) {
        // Public, so it may be called with no drag running; then nothing happens.
        if (mDragObject == null) {
            return;
        }
        mDragObject.x = x;
        mDragObject.y = y;
        // Enter and exit are sent only when the target changes; over is sent on every move, the
        // first included.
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
        // Marked complete before anyone is told, so target and source both see a finished drag.
        d.dragComplete = true;
        boolean accepted = false;
        // contains rejects a target handed in from outside that is not registered here.
        if (target != null && mDropTargets.contains(target) && target.isDropEnabled()) {
            // The target hears exit before the drop, as it last heard over.
            target.onDragExit(d);
            if (target.acceptDrop(d)) {
                target.onDrop(d);
                accepted = true;
            }
        }
        // A refused drop, or no target at all, counts as cancelled.
        d.cancelled = !accepted;
        if (d.dragSource != null) {
            // Only a View target is passed to the source; any other target gives null.
            d.dragSource.onDropCompleted(target instanceof android.view.View ? (android.view.View) target : null,
                    d, false, accepted);
        }
        // Runs after the source is told, so isDragging is still true inside onDropCompleted.
        endDrag();
        return accepted;
    }

    public void cancelDrag() {
        if (mDragObject != null) {
            // Only a pre-drag ends with dragStarted false; a real drag already had
            // onPreDragEnd(true) in callOnDragStart.
            if (mIsInPreDrag && mOptions.preDragCondition != null) {
                mOptions.preDragCondition.onPreDragEnd(mDragObject, false);
            }
            mDragObject.cancelled = true;
            mDragObject.dragComplete = true;
            if (mLastDropTarget != null) {
                mLastDropTarget.onDragExit(mDragObject);
            }
            if (mDragObject.dragSource != null) {
                mDragObject.dragSource.onDropCompleted(null, mDragObject, false, false);
            }
        }
        // Outside the if, so listeners hear onDragEnd even when no drag was running.
        endDrag();
    }

    private void endDrag() {
        mIsInPreDrag = false;
        mDragObject = null;
        mLastDropTarget = null;
        // A copy again, so listeners may unregister themselves inside onDragEnd.
        for (DragListener listener : new ArrayList<>(mListeners)) {
            listener.onDragEnd();
        }
    }
}
