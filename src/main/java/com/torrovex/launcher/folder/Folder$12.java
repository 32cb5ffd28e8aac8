/*
 * Animator listener whose kind picks both the behaviour and the type of owner. Kind 0 finishes a
 * folder close like Folder$11, but first clears the folder's layer. Kind 1 hides the folder name
 * and fades the header view in. Other kinds remove a FolderController's background view from its
 * parent. Only kind 0 does work at animation start.
 */
package com.torrovex.launcher.folder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.welrovan.oreo.R;
import com.torrovex.launcher.Utilities;
import com.torrovex.launcher.dragndrop.DragLayer;

final class Folder$12 extends AnimatorListenerAdapter {
    // Selects which listener behaviour this instance runs; also decides the type of owner.
    public final int kind;
    final Object owner;

    public Folder$12(Object obj, int i) {
        this.kind = i;
        this.owner = obj;
    }

    public final void onAnimationEnd(Animator animator) {
        switch (this.kind) {
            case 0:
                Folder folder = (Folder) this.owner;
                folder.setLayerType(0, null);
                Folder.closeComplete(folder);
                return;
            case 1:
                Folder folder2 = (Folder) this.owner;
                folder2.mFolderName.setVisibility(View.GONE);
                // setListener(null) drops any listener left on the header's reused
                // ViewPropertyAnimator, so an earlier end listener does not fire again for this
                // 150 ms fade.
                Folder.getHeaderView(folder2).animate().alpha(1.0f).setDuration(150).setListener(null).start();
                return;
            // Here owner is a FolderController. A null parent means the background view was
            // already detached. A parent that is not a DragLayer fails the cast.
            default:
                super.onAnimationEnd(animator);
                ViewGroup dragLayer = (DragLayer) FolderController.getFolderBgView((FolderController) this.owner).getParent();
                if (dragLayer != null) {
                    dragLayer.removeView(FolderController.getFolderBgView((FolderController) this.owner));
                    return;
                }
                return;
        }
    }

    public void onAnimationStart(Animator animator) {
        int i = this.kind;
        if (i == 0) {
            Folder folder = (Folder) this.owner;
            Utilities.sendCustomAccessibilityEvent(folder, 32, folder.getContext().getString(R.string.folder_closed));
            // The close is announced with accessibility event type 32 (TYPE_WINDOW_STATE_CHANGED)
            // before mState is set to 1.
            folder.mState = 1;
            return;
        }
        super.onAnimationStart(animator);
    }
}
