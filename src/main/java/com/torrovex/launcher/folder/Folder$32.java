/*
 * Animator listener with two behaviours chosen by kind. Kind 0 ends the color picker close: it
 * hides the picker panel and its overlay, then brings both header buttons back with a 150 ms grow
 * and fade-in after a 150 ms delay. Other kinds remove a FolderController's background view from
 * its drag layer once the animation ends.
 */
package com.torrovex.launcher.folder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.torrovex.launcher.dragndrop.DragLayer;

final class Folder$32 extends AnimatorListenerAdapter {
    // 0: owner is a Folder, otherwise a FolderController.
    public final int kind;
    final Object owner;

    public Folder$32(Object obj, int i) {
        this.kind = i;
        this.owner = obj;
    }

    public final void onAnimationEnd(Animator animator) {
        switch (this.kind) {
            case 0:
                Folder.getColorPickerPanel((Folder) this.owner).setVisibility(View.GONE);
                Folder.getColorPickerOverlay((Folder) this.owner).animVisible(false);
                // A hidden button is first reset to alpha 0 and scale 0 and made visible, so its
                // grow starts from nothing; a button that is already visible animates from its
                // current alpha and scale.
                if (Folder.getFirstHeaderButton((Folder) this.owner).getVisibility() != View.VISIBLE) {
                    Folder.getFirstHeaderButton((Folder) this.owner).setAlpha(0.0f);
                    Folder.getFirstHeaderButton((Folder) this.owner).setScaleY(0.0f);
                    Folder.getFirstHeaderButton((Folder) this.owner).setScaleX(0.0f);
                    Folder.getFirstHeaderButton((Folder) this.owner).setVisibility(View.VISIBLE);
                }
                // Each button waits 150 ms, then animates to full alpha and scale over 150 ms, so
                // it is fully shown 300 ms after this callback.
                Folder.getFirstHeaderButton((Folder) this.owner).animate().alpha(1.0f).scaleX(1.0f).scaleY(1.0f).setStartDelay(150).setDuration(150).start();
                if (Folder.getSecondHeaderButton((Folder) this.owner).getVisibility() != View.VISIBLE) {
                    Folder.getSecondHeaderButton((Folder) this.owner).setAlpha(0.0f);
                    Folder.getSecondHeaderButton((Folder) this.owner).setScaleY(0.0f);
                    Folder.getSecondHeaderButton((Folder) this.owner).setScaleX(0.0f);
                    Folder.getSecondHeaderButton((Folder) this.owner).setVisibility(View.VISIBLE);
                }
                Folder.getSecondHeaderButton((Folder) this.owner).animate().alpha(1.0f).scaleX(1.0f).scaleY(1.0f).setStartDelay(150).setDuration(150).start();
                return;
            // Here owner is a FolderController. The background view is removed only while it
            // still has a parent.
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
}
