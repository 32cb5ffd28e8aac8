/*
 * Animator listener for a folder open that skips Folder$8's leave-behind and icon hiding. It
 * announces the content at start; at end it runs the completion runnable and focuses the first
 * cell of the next page.
 */
package com.torrovex.launcher.folder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.torrovex.launcher.CellLayout;
import com.torrovex.launcher.Utilities;

final class Folder$9 extends AnimatorListenerAdapter {
    final Folder owner;
    final Runnable val$onCompleteRunnable;

    public Folder$9(Folder folder, Runnable runnable) {
        this.owner = folder;
        this.val$onCompleteRunnable = runnable;
    }

    /**
     * Like the kind 0 listener in Folder$8: mState is 1 while the animation runs, after the
     * announcement, and becomes 2 at its end.
     */
    public final void onAnimationEnd(Animator animator) {
        this.owner.mState = 2;
        ((Folder$7) this.val$onCompleteRunnable).run();
        FolderPagedView content = this.owner.mContent;
        View childAt = ((CellLayout) content.getChildAt(content.getNextPage())).getChildAt(0, 0);
        // An empty (0, 0) cell leaves focus unchanged.
        if (childAt != null) {
            childAt.requestFocus();
        }
    }

    public final void onAnimationStart(Animator animator) {
        Utilities.sendCustomAccessibilityEvent(this.owner, 32, this.owner.mContent.getAccessibilityDescription());
        this.owner.mState = 1;
    }
}
