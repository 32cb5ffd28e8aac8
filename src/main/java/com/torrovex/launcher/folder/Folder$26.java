/*
 * Per-frame update for the folder open animation. The animated value sets the folder's alpha
 * directly. Through the folder's open interpolator, it also blends the folder's scale and
 * translation from their start values to identity, while the preview view moves toward its end
 * scale and fades out.
 */
package com.torrovex.launcher.folder;

import android.animation.ValueAnimator;

final class Folder$26 implements ValueAnimator.AnimatorUpdateListener {
    final Folder owner;

    public Folder$26(Folder folder) {
        this.owner = folder;
    }

    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        // Preview alpha is 1 - min(2v, 1), so the preview fades out during the first half: v =
        // 0.25 gives alpha 0.5, and any v of 0.5 or more gives 0.
        float min = Math.min(2.0f * floatValue, 1.0f);
        float interpolation = Folder.getOpenInterpolator(this.owner).getInterpolation(floatValue);
        float f = 1.0f - interpolation;
        // The blend start*(1 - i) + i gives the start scale at i = 0 and 1 at i = 1; the
        // translations below go from their start values to 0.
        float scaleX = (Folder.getStartScaleX(this.owner) * f) + interpolation;
        float scaleY = (Folder.getStartScaleY(this.owner) * f) + interpolation;
        float translationX = Folder.getStartTranslationX(this.owner) * f;
        float translationY = Folder.getStartTranslationY(this.owner) * f;
        this.owner.setScaleX(scaleX);
        this.owner.setScaleY(scaleY);
        this.owner.setTranslationX(translationX);
        this.owner.setTranslationY(translationY);
        this.owner.setAlpha(floatValue);
        float previewScaleX = (Folder.getPreviewEndScaleX(this.owner) * interpolation) + f;
        float previewScaleY = (Folder.getPreviewEndScaleY(this.owner) * interpolation) + f;
        float previewTranslationX = (Folder.getPreviewEndTranslationX(this.owner) * interpolation) + f;
        float previewTranslationY = (Folder.getPreviewEndTranslationY(this.owner) * interpolation) + f;
        Folder.getPreviewView(this.owner).setScaleX(previewScaleX);
        Folder.getPreviewView(this.owner).setScaleY(previewScaleY);
        Folder.getPreviewView(this.owner).setTranslationX(previewTranslationX);
        Folder.getPreviewView(this.owner).setTranslationY(previewTranslationY);
        Folder.getPreviewView(this.owner).setAlpha(1.0f - min);
    }
}
