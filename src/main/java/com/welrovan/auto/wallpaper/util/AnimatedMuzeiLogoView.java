/*
 * Draws the auto-wallpaper title centred in the view with a white line under it, and animates both
 * from a start time the caller supplies. The caller sets startTime and then setState(1). Each
 * onDraw computes progress from the clock and posts another frame until progress reaches 1. It
 * then switches to the finished state.
 */
package com.welrovan.auto.wallpaper.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.welrovan.oreo.R;

/**
 * The auto-change wallpaper's logo: its name, underlined. State 0 shows nothing; in state 1 the
 * line is drawn from left to right and the name fades in, counted from startTime; then state 2
 * shows the whole logo.
 */
public class AnimatedMuzeiLogoView extends View {
    public static final int STATE_NOT_STARTED = 0;
    public static final int STATE_TRACE_STARTED = 1;
    public static final int STATE_FINISHED = 2;
    /**
     * Length of the trace animation in milliseconds.
     */
    private static final long DURATION = 1700;

    /**
     * Wall-clock milliseconds compared with System.currentTimeMillis. It must be set before state
     * 1; if it is left at 0, progress is 1 on the first frame.
     */
    public long startTime;
    private int state = STATE_NOT_STARTED;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String title;

    public AnimatedMuzeiLogoView(Context context) {
        this(context, null);
    }

    public AnimatedMuzeiLogoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stroke width and text size are given in dp and converted to pixels with the screen
        // density; for example, 3 dp at density 2 gives a 6 px line.
        float density = getResources().getDisplayMetrics().density;
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(3 * density);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(32 * density);
        title = context.getString(R.string.auto_wallpaper_title);
    }

    public void setState(int state) {
        this.state = state;
        invalidate();
    }

    public int getState() {
        return state;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (state == STATE_NOT_STARTED) {
            return;
        }
        float progress = 1f;
        if (state == STATE_TRACE_STARTED) {
            // Example: 850 ms after startTime, progress is 0.5. Math.min caps it at 1 once
            // DURATION has passed.
            progress = Math.min(1f, (System.currentTimeMillis() - startTime) / (float) DURATION);
        }
        float centerX = getWidth() / 2f;
        float baseline = getHeight() / 2f;
        float halfWidth = textPaint.measureText(title) / 2f;
        // Text alpha follows progress, so a progress of 0.5 gives an alpha of 127.
        textPaint.setAlpha((int) (255 * progress));
        canvas.drawText(title, centerX, baseline, textPaint);
        // The line sits half a text size below the baseline and spans the text's measured width.
        // Its right end moves out from the left edge by that width times progress.
        float lineY = baseline + textPaint.getTextSize() / 2f;
        canvas.drawLine(centerX - halfWidth, lineY, centerX - halfWidth + 2 * halfWidth * progress, lineY, linePaint);
        // A new frame is posted only while unfinished. At full progress the state is set directly
        // without invalidate, because this frame already shows the whole logo.
        if (progress < 1f) {
            postInvalidateOnAnimation();
        } else {
            state = STATE_FINISHED;
        }
    }
}
