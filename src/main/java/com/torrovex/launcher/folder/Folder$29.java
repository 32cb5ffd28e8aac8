package com.torrovex.launcher.folder;

import android.animation.ValueAnimator;

final class Folder$29 implements ValueAnimator.AnimatorUpdateListener {
    final Folder this$0;

    public Folder$29(Folder folder) {
        this.this$0 = folder;
    }

    /**
     * Both header buttons take the same value for alpha and scale, so they fade and grow together.
     * At 0 they are fully hidden; at 1 they are restored.
     */
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        Folder.getFirstHeaderButton(this.this$0).setAlpha(floatValue);
        Folder.getFirstHeaderButton(this.this$0).setScaleX(floatValue);
        Folder.getFirstHeaderButton(this.this$0).setScaleY(floatValue);
        Folder.getSecondHeaderButton(this.this$0).setAlpha(floatValue);
        Folder.getSecondHeaderButton(this.this$0).setScaleX(floatValue);
        Folder.getSecondHeaderButton(this.this$0).setScaleY(floatValue);
    }
}
