/*
 * Animator listener with two behaviours chosen by kind. Kind 0 handles a folder close: it
 * announces the close and calls Folder.closeComplete at the end. Any other kind puts the folder on
 * a hardware layer while the animation runs, then clears the layer and detaches the preview view.
 */
package com.torrovex.launcher.folder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.welrovan.oreo.R;
import com.torrovex.launcher.Utilities;

final class Folder$11 extends AnimatorListenerAdapter {
    // Selects which of the two listener behaviours this instance runs.
    public final int kind;
    final Folder owner;

    public Folder$11(Folder folder, int i) {
        this.kind = i;
        this.owner = folder;
    }

    public final void onAnimationEnd(Animator animator) {
        switch (this.kind) {
            case 0:
                Folder.closeComplete(this.owner);
                return;
            default:
                // Layer type 0 is View.LAYER_TYPE_NONE, which undoes the LAYER_TYPE_HARDWARE (2)
                // set at start.
                this.owner.setLayerType(0, null);
                Folder.getPreviewView(this.owner).removeFromParent();
                return;
        }
    }

    public final void onAnimationStart(Animator animator) {
        switch (this.kind) {
            case 0:
                Folder folder = this.owner;
                Utilities.sendCustomAccessibilityEvent(folder, 32, folder.getContext().getString(R.string.folder_closed));
                this.owner.mState = 1;
                return;
            default:
                this.owner.setLayerType(2, null);
                return;
        }
    }
}
