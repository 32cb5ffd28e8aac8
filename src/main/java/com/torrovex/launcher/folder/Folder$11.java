package com.torrovex.launcher.folder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.welrovan.oreo.R;
import com.torrovex.launcher.Utilities;

final class Folder$11 extends AnimatorListenerAdapter {
    // Selects which of the two listener behaviours this instance runs.
    public final int kind;
    final Folder this$0;

    public Folder$11(Folder folder, int i) {
        this.kind = i;
        this.this$0 = folder;
    }

    /**
     * Kind 0 finishes the close. Any other kind clears the layer type that onAnimationStart set
     * and detaches the preview view.
     */
    public final void onAnimationEnd(Animator animator) {
        switch (this.kind) {
            case 0:
                Folder.closeComplete(this.this$0);
                return;
            default:
                this.this$0.setLayerType(0, null);
                Folder.getPreviewView(this.this$0).removeFromParent();
                return;
        }
    }

    public final void onAnimationStart(Animator animator) {
        switch (this.kind) {
            case 0:
                Folder folder = this.this$0;
                // Event type 32 is a window state change. It announces the closed folder at the
                // start of the animation, before mState becomes 1.
                Utilities.sendCustomAccessibilityEvent(folder, 32, folder.getContext().getString(R.string.folder_closed));
                this.this$0.mState = 1;
                return;
            default:
                this.this$0.setLayerType(2, null);
                return;
        }
    }
}
