package com.torrovex.launcher;

/** A view that dragged items can be dropped onto. */
public interface DropTarget {

    /**
     * One drag's state, passed to each target callback along the way.
     */
    class DragObject {
        /**
         * -1 until a position is recorded.
         */
        public int x = -1;
        public int y = -1;
        /** X offset from the top-left of the dragged view to the touch point. */
        public int xOffset = -1;
        /**
         * Y offset from the dragged view's top-left to the touch point; -1 until set.
         */
        public int yOffset = -1;
        /** Set once the drop has been accepted or cancelled. */
        public boolean dragComplete = false;
        /** Set when the drag was cancelled (dropped where nothing accepts it). */
        public boolean cancelled = false;
        /** The drag view stays until the source finishes its own animation. */
        public boolean deferDragViewCleanupPostAnimation = true;
        /** The item being dragged. */
        public ItemInfo dragInfo = null;
        /** The item as it was before the drag started (for a copy made from the drawer). */
        public ItemInfo originalDragInfo = null;
        /** Where the drag started. */
        public DragSource dragSource = null;

        /**
         * Starts with no position, no item and no source, not complete and not cancelled.
         */
        public DragObject() {
        }
    }

    /** Whether this target currently takes drops at all. */
    boolean isDropEnabled();

    void onDrop(DragObject dragObject);

    void onDragEnter(DragObject dragObject);

    void onDragOver(DragObject dragObject);

    void onDragExit(DragObject dragObject);

    /** Whether the item may land here; checked before onDrop. */
    boolean acceptDrop(DragObject dragObject);

    /** Readies the target for a drop made through accessibility actions. */
    void prepareAccessibilityDrop();
}
