package anim;

import android.view.View;

/**
 * The view an animation runs on; TaskAnimatorListener kind 1 gives it a hardware layer while the
 * animation runs.
 */
public final class LayerAnimHelper {
    public final View view;

    /**
     * Only holds the view; nothing here sets or clears its layer.
     */
    public LayerAnimHelper(View view) {
        this.view = view;
    }
}
