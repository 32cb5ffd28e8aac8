package com.torrovex.launcher;

import android.view.View;

/** A view that items can be dragged out of. */
public interface DragSource {

    /** Whether the delete target is offered while dragging out of this source. */
    boolean supportsDeleteDropTarget();

    /** Whether the app info target is offered while dragging out of this source. */
    boolean supportsAppInfoDropTarget();

    /** Called on the source once the drop has finished, whether it landed or not. */
    void onDropCompleted(View target, DropTarget.DragObject d, boolean isFlingToDelete, boolean success);
}
