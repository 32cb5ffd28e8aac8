/*
 * Animator listener bound to one RulerViewTextToast; when the animation ends, it detaches the
 * toast's text view from the toast's drag layer.
 */
package com.torrovex.launcher.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.TextView;

import com.torrovex.launcher.dragndrop.DragLayer;

/**
 * Takes the letter popup off the drag layer once it has faded out.
 */
final class RulerViewTextToast$1 extends AnimatorListenerAdapter {
    final RulerViewTextToast owner;

    RulerViewTextToast$1(RulerViewTextToast toast) {
        owner = toast;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        TextView text = RulerViewTextToast.getTextView(owner);
        DragLayer dragLayer = RulerViewTextToast.getDragLayer(owner);
        // Removes the view only while that drag layer is still its parent, so a view that was
        // already detached or moved elsewhere is left alone.
        if (text.getParent() == dragLayer) {
            dragLayer.removeView(text);
        }
    }
}
