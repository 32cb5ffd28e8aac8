/*
 * Animator listener with two end behaviours. Kind 0 makes the owner folder's name visible and
 * fades it to full alpha over 150 ms. Other kinds hide the owner view as INVISIBLE, which keeps
 * its layout space.
 */
package com.torrovex.launcher.folder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class Folder$33 extends AnimatorListenerAdapter {
    // 0: owner is a Folder whose name is shown again; otherwise the view is hidden.
    public final int kind;
    final View owner;

    public Folder$33(int i, View view) {
        this.kind = i;
        this.owner = view;
    }

    public final void onAnimationEnd(Animator animator) {
        switch (this.kind) {
            case 0:
                Folder folder = (Folder) this.owner;
                if (folder.mFolderName.getVisibility() != View.VISIBLE) {
                    folder.mFolderName.setVisibility(View.VISIBLE);
                }
                // setListener(null) clears any listener left on the name's reused
                // ViewPropertyAnimator.
                folder.mFolderName.animate().alpha(1.0f).setDuration(150).setListener(null).start();
                return;
            default:
                super.onAnimationEnd(animator);
                this.owner.setVisibility(View.INVISIBLE);
                return;
        }
    }
}
