/*
 * Keeps a weakly held set of the animators now running, so that tearing down the activity can
 * cancel them all. Animators join the set through the shared listener when they start and leave it
 * when they end or are cancelled. createAnimatorSet attaches that listener to each set it makes,
 * and onDestroyActivity cancels whatever is still running and empties the set. A scale property
 * moves both axes of a view together.
 */
package com.torrovex.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.util.Property;
import android.view.View;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Animation helpers: running animators are tracked until they end, so they can all be stopped.
 */
public class LauncherAnimUtils {
    /**
     * Weak keys let an animator be collected once nothing else refers to it, even if it never
     * reached its end.
     */
    static final Set<Animator> sAnimators = Collections.newSetFromMap(new WeakHashMap<>());

    /** Forgets an animator once it ends. */
    public static final Animator.AnimatorListener sEndAnimListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationStart(Animator animation) {
            sAnimators.add(animation);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            sAnimators.remove(animation);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            sAnimators.remove(animation);
        }
    };

    /** Scales a view on both axes at once. */
    public static final Property<View, Float> SCALE_PROPERTY = new Property<View, Float>(Float.class, "scale") {
        @Override
        public Float get(View view) {
            // Only the X scale is read, which matches Y only while nothing else scales one axis on
            // its own.
            return view.getScaleX();
        }

        @Override
        public void set(View view, Float value) {
            view.setScaleX(value);
            view.setScaleY(value);
        }
    };

    public static AnimatorSet createAnimatorSet() {
        AnimatorSet anim = new AnimatorSet();
        anim.addListener(sEndAnimListener);
        return anim;
    }

    /** Ends every animation still running. */
    public static void onDestroyActivity() {
        // The loop runs over a copy because cancel calls onAnimationCancel, which removes from
        // sAnimators while the loop is still going.
        for (Animator a : new java.util.ArrayList<>(sAnimators)) {
            if (a.isRunning()) {
                a.cancel();
            }
        }
        sAnimators.clear();
    }
}
