/*
 * Draws a pill-shaped button whose look depends on state, which callers set. setProgress clamps
 * the target percentage and restarts a 300 ms progress animator. In state 1 it also starts three
 * staggered dot animators, and it moves the button to state 2 once the target reaches 100. onDraw
 * reads progress and the dot scales those animators feed. Detaching the view cancels every
 * animator.
 */
package com.welrovan.theme.store.livewallpaper.gardelia;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

import app.action.ProgressAnimUpdateListener;
import app.gardelia.ProgressAnimatorListener;

/**
 * The download button of the video preview: state 0 shows its label, state 1 fills with the
 * download percentage (the shown progress eases toward targetProgress) and pulses three dots,
 * state 2 shows the label again once the download ended.
 */
public class DownloadProgressButton extends View {
    public int state;
    /**
     * The percentage onDraw paints; setProgress writes only targetProgress.
     */
    public float progress;
    public float targetProgress;
    public String label = "";
    public final ArrayList<ValueAnimator> animators = new ArrayList<>();
    /** Scale of each of the three waiting dots, written by their animators. */
    public final float[] animatedValues = {1f, 1f, 1f};

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private ValueAnimator progressAnimator;

    public DownloadProgressButton(Context context) {
        this(context, null);
    }

    public DownloadProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundPaint.setColor(0xFF3D3D3D);
        progressPaint.setColor(0xFF2E9BF0);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        for (int i = 0; i < 3; i++) {
            // Each dot shrinks to 30% and back every second, forever; the 0, 160 and 320 ms start
            // delays make the three dots pulse in sequence. They are only created here and first
            // started by setProgress.
            ValueAnimator dot = ValueAnimator.ofFloat(1f, 0.3f, 1f);
            dot.setDuration(1000);
            dot.setRepeatCount(ValueAnimator.INFINITE);
            dot.setStartDelay(i * 160L);
            dot.addUpdateListener(new ProgressAnimatorListener(this, i));
            animators.add(dot);
        }
    }

    /** Moves toward the given percentage (0..100); the change is animated. */
    public void setProgress(float value) {
        // Clamps to 0..100, so 150 becomes 100 and -5 becomes 0.
        targetProgress = Math.max(0f, Math.min(100f, value));
        // Cancels the running animator so only one drives the value at a time.
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        progressAnimator = ValueAnimator.ofFloat(0f, 1f);
        progressAnimator.setDuration(300);
        progressAnimator.addUpdateListener(new ProgressAnimUpdateListener(1, this));
        progressAnimator.start();
        // Only state 1 changes here: reaching 100 moves it to state 2 and stops the dots; states 0
        // and 2 keep the dots idle.
        if (targetProgress >= 100f && state == 1) {
            state = 2;
            for (ValueAnimator animator : animators) {
                animator.cancel();
            }
        } else if (state == 1) {
            for (ValueAnimator animator : animators) {
                // The isStarted check keeps running dots from restarting, which would reset their
                // stagger on every progress update.
                if (!animator.isStarted()) {
                    animator.start();
                }
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the height as corner radius gives fully round ends.
        float radius = getHeight() / 2f;
        bounds.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(bounds, radius, radius, backgroundPaint);
        // Ascent is negative, so with ascent -13 and descent 4 the baseline is height/2 + 4.5,
        // centring the glyphs vertically.
        float baseline = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        if (state == 1) {
            canvas.save();
            // The fill is clipped at the progress fraction: width 300 at 40% shows the blue shape
            // up to x = 120, keeping its round left end.
            canvas.clipRect(0, 0, getWidth() * progress / 100f, getHeight());
            canvas.drawRoundRect(bounds, radius, radius, progressPaint);
            canvas.restore();
            // The cast truncates, so 39.9 shows as "39%".
            String text = (int) progress + "%";
            canvas.drawText(text, getWidth() / 2f, baseline, textPaint);
            float dotRadius = getHeight() / 14f;
            // Dots start three radii right of the text and are three radii apart; height 56 gives
            // radius 4, so the gap is 12 px.
            float x = getWidth() / 2f + textPaint.measureText(text) / 2f + dotRadius * 3;
            for (int i = 0; i < 3; i++) {
                canvas.drawCircle(x + i * dotRadius * 3, getHeight() / 2f, dotRadius * animatedValues[i], textPaint);
            }
        } else {
            canvas.drawText(label == null ? "" : label, getWidth() / 2f, baseline, textPaint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops every animator so none keeps calling back into a detached view.
        for (ValueAnimator animator : animators) {
            animator.cancel();
        }
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
    }
}
