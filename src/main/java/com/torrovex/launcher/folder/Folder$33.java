package com.torrovex.launcher.folder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class Folder$33 extends AnimatorListenerAdapter {
    // 0: this$0 is a Folder whose name is shown again; otherwise the view is hidden.
    public final int kind;
    final View this$0;

    public Folder$33(int i, View view) {
        this.kind = i;
        this.this$0 = view;
    }

    public final void onAnimationEnd(Animator animator) {
        switch (this.kind) {
            case 0:
                Folder folder = (Folder) this.this$0;
                // The name must be visible before its fade to alpha 1 can show.
                if (folder.mFolderName.getVisibility() != View.VISIBLE) {
                    folder.mFolderName.setVisibility(View.VISIBLE);
                }
                // Clearing the listener stops an earlier callback on this view's animator from
                // running again.
                folder.mFolderName.animate().alpha(1.0f).setDuration(150).setListener(null).start();
                return;
            default:
                super.onAnimationEnd(animator);
                // INVISIBLE keeps the view's layout space, unlike GONE.
                this.this$0.setVisibility(View.INVISIBLE);
                return;
        }
    }
}
