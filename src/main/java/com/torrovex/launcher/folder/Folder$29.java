/*
 * Animation update that sets alpha, scaleX and scaleY of both header buttons to the same animated
 * value, so the two buttons fade and grow or shrink together; a value of 0 leaves them invisible
 * at zero size.
 */
package com.torrovex.launcher.folder;

import android.animation.ValueAnimator;

final class Folder$29 implements ValueAnimator.AnimatorUpdateListener {
    final Folder owner;

    public Folder$29(Folder folder) {
        this.owner = folder;
    }

    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        Folder.getFirstHeaderButton(this.owner).setAlpha(floatValue);
        Folder.getFirstHeaderButton(this.owner).setScaleX(floatValue);
        Folder.getFirstHeaderButton(this.owner).setScaleY(floatValue);
        Folder.getSecondHeaderButton(this.owner).setAlpha(floatValue);
        Folder.getSecondHeaderButton(this.owner).setScaleX(floatValue);
        Folder.getSecondHeaderButton(this.owner).setScaleY(floatValue);
    }
}
