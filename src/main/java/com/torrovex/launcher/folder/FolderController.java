/*
 * Manages the backdrop view behind an open folder and the edit-mode transitions while a drag is
 * over the folder. One backdrop view is inflated in the constructor and reused. Attach moves it
 * into the drag layer with the current backdrop bitmap and hands back a fade-in animator, and the
 * two detach methods fade it out or remove it. The drag enter and exit handlers swap the folder
 * header for the help text. The help container height is worked out from the folder's position and
 * cached in a field.
 */
package com.torrovex.launcher.folder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.welrovan.oreo.R;
import com.torrovex.launcher.Launcher;
import com.torrovex.launcher.Utilities;
import com.torrovex.launcher.dragndrop.DragLayer;

import backdrop.BackdropCache;

public final class FolderController {
    private final FolderBgView mFolderBgView;
    private final Launcher mLauncher;
    private final DragLayer mDragLayer;
    private final int mStateTransitionDuration;
    /**
     * Header height plus the folder's top in the drag layer, minus a margin. It is recomputed on
     * drag enter only while it is 0 or negative.
     */
    private int mHelpTextContainerHeight;

    public FolderController(Launcher launcher) {
        this.mLauncher = launcher;
        this.mDragLayer = launcher.getDragLayer();
        this.mFolderBgView = (FolderBgView) View.inflate(launcher, R.layout.user_folder_bg, null);
        this.mStateTransitionDuration = launcher.getResources().getInteger(R.integer.config_folderEditTransitionDuration);
    }

    public final ObjectAnimator attachFolderToDragLayer(Folder folder) {
        FolderBgView folderBgView = this.mFolderBgView;
        if (folderBgView != null) {
            // -1 is MATCH_PARENT in both directions, so the backdrop fills the drag layer.
            DragLayer.LayoutParams layoutParams = new DragLayer.LayoutParams(-1, -1);
            // A view can have only one parent, so any earlier attachment is undone before the view
            // is added again.
            if (folderBgView.getParent() != null) {
                ((ViewGroup) folderBgView.getParent()).removeView(folderBgView);
            }
            DragLayer dragLayer = this.mDragLayer;
            dragLayer.addView(folderBgView, layoutParams);
            Launcher launcher = this.mLauncher;
            ViewGroup workspace = launcher.mWorkspace;
            if (workspace != null) {
                workspace.getChildCount();
            }
            // The background is set from BackdropCache on every attach, and the help text is
            // hidden at once so each opening starts outside edit mode.
            Bitmap background = BackdropCache.get(launcher).bitmap;
            folderBgView.setBackground(new BitmapDrawable(launcher.getResources(), background));
            folderBgView.showHelpForEdit(0, false, false);
            // The animator is returned unstarted; the caller must start it or combine it with its
            // own open animation.
            return ObjectAnimator.ofFloat(folderBgView, View.ALPHA.getName(), 0.0f, 1.0f);
        }
        // Without a backdrop view there is nothing to fade, so the folder is only raised above its
        // siblings and null is returned.
        if (folder != null) {
            folder.bringToFront();
        }
        return null;
    }

    public final ObjectAnimator detachFolderFromDragLayer() {
        if (mFolderBgView != null) {
            // Like attach, the fade-out is returned unstarted for the caller to run, while the
            // help text is hidden immediately rather than with the fade.
            ObjectAnimator animator = ObjectAnimator.ofFloat(mFolderBgView, View.ALPHA.getName(), 1.0f, 0.0f);
            animator.addListener(new Folder$12(this, 2));
            mFolderBgView.showHelpForEdit(0, false, false);
            return animator;
        }
        return null;
    }

    public final void detachFolderFromDragLayerImmediate() {
        FolderBgView folderBgView = this.mFolderBgView;
        if (folderBgView != null) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(folderBgView, View.ALPHA.getName(), 1.0f, 0.0f);
            animator.addListener(new Folder$32(this, 1));
            // The backdrop is hidden and removed at once instead of being faded.
            folderBgView.setAlpha(0.0f);
            folderBgView.showHelpForEdit(0, false, false);
            // The parent is cast to DragLayer, so the view is expected to be either attached by
            // attachFolderToDragLayer or not attached at all.
            DragLayer dragLayer = (DragLayer) folderBgView.getParent();
            if (dragLayer != null) {
                dragLayer.removeView(folderBgView);
            }
        }
    }

    public final void onDragEnter(Folder folder) {
        View view;
        FolderBgView folderBgView = this.mFolderBgView;
        // A folder without a header gets no edit-mode transition, not even the help text.
        if ((view = folder.getHeader()) == null) {
            return;
        }
        if (folderBgView != null) {
            folderBgView.showHelpForEdit(300, true, true);
        }
        // With a 120 px header, the folder top at 500 in the drag layer and a 40 px margin, the
        // height is 580. The backdrop then reduces it by the help text height.
        if (this.mHelpTextContainerHeight <= 0) {
            int[] location = new int[2];
            DragLayer dragLayer = this.mDragLayer;
            Utilities.getDescendantCoordRelativeToAncestor(folder, dragLayer, location, false);
            int dimensionPixelSize = this.mLauncher.getResources().getDimensionPixelSize(R.dimen.open_folder_edit_help_text_margin_from_folder_content);
            this.mHelpTextContainerHeight = (folder.getHeader() != null ? folder.getHeader().getHeight() : 0) + location[1] - dimensionPixelSize;
            if (folderBgView != null) {
                folderBgView.setHelpTextContainerHeightAndGravity(this.mHelpTextContainerHeight);
            }
        }
        // The header fades out over the configured edit duration, while the help text fades in
        // over a fixed 300 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA.getName(), 1.0f, 0.0f);
        animator.setDuration(this.mStateTransitionDuration);
        animator.addListener(new Folder$33(1, view));
        animator.start();
    }


    public final void onDragExit(Folder folder) {
        View header;
        if ((header = folder.getHeader()) == null) {
            return;
        }
        FolderBgView folderBgView = this.mFolderBgView;
        if (folderBgView != null) {
            folderBgView.showHelpForEdit(300, false, true);
        }
        // Reverses onDragEnter: the help text fades out and the header fades back in.
        ObjectAnimator animator = ObjectAnimator.ofFloat(header, View.ALPHA.getName(), 0.0f, 1.0f);
        animator.setDuration(this.mStateTransitionDuration);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                header.setVisibility(View.VISIBLE);
                folder.doneEditingFolderName();
            }
        });
        animator.start();
    }

    public static FolderBgView getFolderBgView(FolderController folderController) {
        return folderController.mFolderBgView;
    }
}
