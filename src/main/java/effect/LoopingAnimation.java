package effect;

import android.animation.Animator;

import app.action.TaskAnimatorListener;

/**
 * Plays an animator again each time it ends, until stopped is set.
 */
public final class LoopingAnimation {
    public final Animator animator;
    public boolean running;
    public boolean stopped;

    public LoopingAnimation(Animator animator) {
        this.animator = animator;
        // The listener is added once here, so each start reuses it.
        animator.addListener(new TaskAnimatorListener(this, 2));
    }

    public void restart() {
        // Guards against calling start on an animator that is already playing.
        if (running) {
            return;
        }
        running = true;
        animator.start();
    }
}
