/*
 * Animator listener whose behaviour is set by the constructor used. With a Folder (kind 0) it
 * drives a folder open. At start it draws the icon's leave-behind, announces the content, hides
 * the icon under Folder.IS_ONE_UI3_STYLE and sets mState to 1. At end it sets mState to 2, runs
 * the completion runnable and focuses cell (0, 0). With preview drawing params (kind 1) it runs an
 * optional completion runnable and clears the params' anim at the end.
 */
package com.torrovex.launcher.folder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.torrovex.launcher.CellLayout;
import com.torrovex.launcher.Utilities;

final class Folder$8 extends AnimatorListenerAdapter {
    // 0: owner is a Folder, 1: owner is a FolderIcon.PreviewItemDrawingParams.
    public final int kind;
    final Object owner;
    final Runnable val$onCompleteRunnable;

    public Folder$8(Runnable runnable, FolderIcon.PreviewItemDrawingParams previewItemDrawingParams) {
        this.kind = 1;
        this.val$onCompleteRunnable = runnable;
        this.owner = previewItemDrawingParams;
    }

    private void onFolderPreviewAnimStart(Animator animator) {
    }

    public final void onAnimationEnd(Animator animator) {
        switch (this.kind) {
            case 0:
                Folder folder = (Folder) this.owner;
                folder.mState = 2;
                ((Folder$7) this.val$onCompleteRunnable).run();
                FolderPagedView content = folder.mContent;
                // Focus goes to the cell at (0, 0) on the page given by getNextPage; if that cell
                // is empty, nothing takes focus.
                View childAt = ((CellLayout) content.getChildAt(content.getNextPage())).getChildAt(0, 0);
                if (childAt != null) {
                    childAt.requestFocus();
                }
                return;
            default:
                Runnable runnable = this.val$onCompleteRunnable;
                if (runnable != null) {
                    runnable.run();
                }
                ((FolderIcon.PreviewItemDrawingParams) this.owner).anim = null;
                return;
        }
    }

    public Folder$8(Folder folder, Runnable runnable) {
        this.kind = 0;
        this.owner = folder;
        this.val$onCompleteRunnable = runnable;
    }

    public final void onAnimationStart(Animator animator) {
        int i = this.kind;
        if (i != 0) {
            return;
        }
        Folder folder = (Folder) this.owner;
        folder.mFolderIcon.drawLeaveBehindIfExists();
        Utilities.sendCustomAccessibilityEvent(folder, 32, folder.mContent.getAccessibilityDescription());
        if (Folder.IS_ONE_UI3_STYLE) {
            folder.mFolderIcon.setVisibility(View.INVISIBLE);
        }
        folder.mState = 1;
    }
}
