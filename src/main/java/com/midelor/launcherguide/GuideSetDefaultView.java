package com.midelor.launcherguide;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.welrovan.oreo.R;

import app.action.GuideAnimatorListener;
import app.action.ObjectAnimUpdateListener;
import app.action.ProgressAnimUpdateListener;
import app.action.TaskAnimatorListener;
import app.action.ViewAnimUpdateListener;
import app.action.ViewAnimatorListener;

/**
 * A small picture of the settings screen with a pointer that presses the launcher's row, slides
 * its switch on and lets go; the scene plays a few times.
 */
public class GuideSetDefaultView extends FrameLayout {
    /**
     * Starting value of remainingRepeats.
     */
    private static final int REPEATS = 3;

    public View pointerView;
    public View foregroundView;
    public View desktopView;
    /** The scene as first played. */
    public AnimatorSet animatorSet;
    /** The scene as replayed after each end. */
    public AnimatorSet guideAnimator;
    /** How many more times the scene plays. */
    public int remainingRepeats = REPEATS;

    public GuideSetDefaultView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // Children exist only after inflation, so the scene is built here rather than in the
        // constructor.
        super.onFinishInflate();
        desktopView = findViewById(R.id.guide_desktop);
        foregroundView = findViewById(R.id.guide_foreground);
        pointerView = findViewById(R.id.guide_pointer);
        // Both fields hold the same set, so cancelling animatorSet also stops a replay.
        animatorSet = buildScene();
        guideAnimator = animatorSet;
    }

    /**
     * The four steps run one after another: 300 + 200 + 500 + 300 = 1300 ms per pass.
     */
    private AnimatorSet buildScene() {
        float density = getResources().getDisplayMetrics().density;
        // The pointer presses down on the row...
        ValueAnimator press = ValueAnimator.ofFloat(1.0f, 0.8f);
        press.setDuration(300);
        press.addUpdateListener(new ObjectAnimUpdateListener(this, 0));
        press.addListener(new TaskAnimatorListener(this, 0));
        // ...drifts a little while held...
        ValueAnimator hold = ValueAnimator.ofFloat(0.0f, density / 4);
        hold.setDuration(200);
        hold.addUpdateListener(new ViewAnimUpdateListener(1, this));
        // ...slides the switch to the right...
        ValueAnimator slide = ValueAnimator.ofFloat(0.0f, density * 40);
        slide.setDuration(500);
        slide.addUpdateListener(new ProgressAnimUpdateListener(0, this));
        slide.addListener(new ViewAnimatorListener(1, this));
        // ...and lets go.
        ValueAnimator release = ValueAnimator.ofFloat(0.8f, 1.0f);
        release.setDuration(300);
        release.addUpdateListener(new ViewAnimUpdateListener(0, this));
        release.addListener(new ViewAnimatorListener(0, this));
        AnimatorSet set = new AnimatorSet();
        set.playSequentially(press, hold, slide, release);
        set.addListener(new GuideAnimatorListener(this));
        return set;
    }
}
