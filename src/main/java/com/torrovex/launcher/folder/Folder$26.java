package com.torrovex.launcher.folder;

import android.animation.ValueAnimator;

final class Folder$26 implements ValueAnimator.AnimatorUpdateListener {
    final Folder this$0;

    public Folder$26(Folder folder) {
        this.this$0 = folder;
    }

    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        // The preview fades at twice the speed of the folder: at 0.25 its alpha is 0.5, and from
        // 0.5 on it is hidden.
        float min = Math.min(2.0f * floatValue, 1.0f);
        float interpolation = Folder.getOpenInterpolator(this.this$0).getInterpolation(floatValue);
        float f = 1.0f - interpolation;
        // Scale moves from the start scale to 1; with a start of 0.5 and interpolation 0.5 it is
        // 0.75. Translation moves to 0.
        float scaleX = (Folder.getStartScaleX(this.this$0) * f) + interpolation;
        float scaleY = (Folder.getStartScaleY(this.this$0) * f) + interpolation;
        float translationX = Folder.getStartTranslationX(this.this$0) * f;
        float translationY = Folder.getStartTranslationY(this.this$0) * f;
        this.this$0.setScaleX(scaleX);
        this.this$0.setScaleY(scaleY);
        this.this$0.setTranslationX(translationX);
        this.this$0.setTranslationY(translationY);
        // Alpha follows the raw animated value, not the interpolated one.
        this.this$0.setAlpha(floatValue);
        float previewScaleX = (Folder.getPreviewEndScaleX(this.this$0) * interpolation) + f;
        float previewScaleY = (Folder.getPreviewEndScaleY(this.this$0) * interpolation) + f;
        float previewTranslationX = (Folder.getPreviewEndTranslationX(this.this$0) * interpolation) + f;
        float previewTranslationY = (Folder.getPreviewEndTranslationY(this.this$0) * interpolation) + f;
        Folder.getPreviewView(this.this$0).setScaleX(previewScaleX);
        Folder.getPreviewView(this.this$0).setScaleY(previewScaleY);
        Folder.getPreviewView(this.this$0).setTranslationX(previewTranslationX);
        Folder.getPreviewView(this.this$0).setTranslationY(previewTranslationY);
        Folder.getPreviewView(this.this$0).setAlpha(1.0f - min);
    }
}
