/*
 * Applies each animation frame to one of two targets, chosen by kind. Kind 0 sets a DragLayer's
 * background alpha to the animated value. Any other kind moves and scales the child of a
 * CellLayout.ReorderPreviewAnimation. The animated value is cast directly, so it must be a Float.
 */
package com.torrovex.launcher;

import android.animation.ValueAnimator;

import com.torrovex.launcher.dragndrop.DragLayer;

final class WorkspaceAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    final Object dragLayer;

    public WorkspaceAnimatorUpdateListener(Object dragLayer, int kind) {
        this.kind = kind;
        this.dragLayer = dragLayer;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (kind) {
            case 0:
                float v = (float) valueAnimator.getAnimatedValue();
                ((DragLayer) dragLayer).setBackgroundAlpha(v);
                break;
            default:
                float f2 = (float) valueAnimator.getAnimatedValue();
                CellLayout.ReorderPreviewAnimation previewAnimation = (CellLayout.ReorderPreviewAnimation) dragLayer;
                // In mode 0 with repeating set, the translation is pinned to the final delta;
                // otherwise it follows f2. For example, f2 0.25, initDeltaX 0 and finalDeltaX 8
                // give transX 8 × 0.25 + 0.75 × 0 = 2.
                float progress = previewAnimation.mode == 0
                        && previewAnimation.repeating ? 1.0F : f2;
                float transX = previewAnimation.finalDeltaX * progress + (1.0f - progress) *
                        previewAnimation.initDeltaX;
                float transY = progress * previewAnimation.finalDeltaY +
                        (1.0f - progress) * previewAnimation.initDeltaY;
                previewAnimation.child.setTranslationX(transX);
                previewAnimation.child.setTranslationY(transY);


                // Scale always follows f2, even when the translation is pinned; for example, f2
                // 0.5 between initScale 1.0 and finalScale 0.9 gives 0.95.
                float scale = (1.0f - f2) * previewAnimation.initScale + (f2) *
                        previewAnimation.finalScale;
                previewAnimation.child.setScaleX(scale);
                previewAnimation.child.setScaleY(scale);


        }
    }
}
