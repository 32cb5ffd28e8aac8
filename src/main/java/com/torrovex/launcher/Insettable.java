package com.torrovex.launcher;

import android.graphics.Rect;

/** A view that lays itself out inside the system-bar insets the drag layer hands it. */
public interface Insettable {
    /**
     * Receives the inset size on each edge; the implementer keeps its content out of them.
     */
    void setInsets(Rect insets);
}
