package com.torrovex.launcher.folder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.torrovex.launcher.CellLayout;
import com.torrovex.launcher.Utilities;

final class Folder$9 extends AnimatorListenerAdapter {
    final Folder this$0;
    final Runnable val$onCompleteRunnable;

    public Folder$9(Folder folder, Runnable runnable) {
        this.this$0 = folder;
        this.val$onCompleteRunnable = runnable;
    }

    /**
     * This reverses the kind 0 listener in Folder$8: mState becomes 2 at the start and 1 at the
     * end, after the announcement.
     */
    public final void onAnimationEnd(Animator animator) {
        Utilities.sendCustomAccessibilityEvent(this.this$0, 32, this.this$0.mContent.getAccessibilityDescription());
        this.this$0.mState = 1;
    }

    public final void onAnimationStart(Animator animator) {
        this.this$0.mState = 2;
        ((Folder$7) this.val$onCompleteRunnable).run();
        FolderPagedView content = this.this$0.mContent;
        View childAt = ((CellLayout) content.getChildAt(content.getNextPage())).getChildAt(0, 0);
        if (childAt != null) {
            childAt.requestFocus();
        }
    }
}
