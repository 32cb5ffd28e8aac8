/*
 * Animates a press ripple by redrawing itself every FRAME_RATE ms. startRipple records the touch
 * point and the largest radius. Each draw pass paints one frame, advances timer and reposts frame
 * for the next one. After DURATION / FRAME_RATE frames the animation stops and
 * onCompletionListener is called. Touches go through a GestureDetector: a tap starts the ripple,
 * and a long press starts it and performs a long click.
 */
package com.welrovan.sidebar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import app.action.ActionRunnable;

/**
 * A layout that draws a growing circle from the touch point when pressed; when the ripple has
 * grown over the view, onCompletionListener hears it.
 */
public class RippleView extends RelativeLayout {
    public interface OnRippleCompleteListener {
        void onComplete(RippleView rippleView);
    }

    private static final int FRAME_RATE = 10;
    private static final int DURATION = 300;

    public OnRippleCompleteListener onCompletionListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reposted with a FRAME_RATE delay after each drawn frame.
     */
    private final Runnable frame = new ActionRunnable(this, 2);
    private final GestureDetector gestureDetector;
    private boolean animationRunning;
    /**
     * Number of frames drawn so far; progress is timer * FRAME_RATE / DURATION.
     */
    private int timer;
    private float x;
    private float y;
    private float radiusMax;

    public RippleView(Context context) {
        this(context, null);
    }

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xffffffff);
        paint.setAlpha(90);
        // ViewGroups default to not drawing themselves; this lets draw() run so the ripple is
        // painted.
        setWillNotDraw(false);
        // Being clickable makes super.onTouchEvent consume the down event, so the rest of the
        // gesture reaches this view and its detector.
        setClickable(true);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent event) {
                startRipple(event);
                performRippleClick(Boolean.TRUE);
            }

            @Override
            public boolean onSingleTapUp(MotionEvent event) {
                // Returning true makes onTouchEvent start the ripple for a tap.
                return true;
            }
        });
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (!animationRunning) {
            return;
        }
        // Example: 300 / 10 gives 30 frames; when timer reaches 30 the ripple ends instead of
        // drawing.
        if (timer * FRAME_RATE >= DURATION) {
            animationRunning = false;
            timer = 0;
            if (onCompletionListener != null) {
                onCompletionListener.onComplete(this);
            }
            return;
        }
        // Example: timer 15 gives progress 0.5, so the radius is half the diagonal and the alpha
        // is 45. The circle grows while it fades.
        float progress = (float) (timer * FRAME_RATE) / DURATION;
        paint.setAlpha((int) (90 * (1 - progress)));
        canvas.drawCircle(x, y, radiusMax * progress, paint);
        timer++;
        postDelayed(frame, FRAME_RATE);
    }

    /** Starts a ripple from the event's point, unless one is running. */
    public void startRipple(MotionEvent event) {
        // A press during a running ripple is ignored, so each ripple finishes from its first
        // point.
        if (!isEnabled() || animationRunning) {
            return;
        }
        // The diagonal is the farthest any corner can lie from a touch point inside the view, so
        // the fully grown circle covers the whole view.
        radiusMax = (float) Math.hypot(getWidth(), getHeight());
        x = event.getX();
        y = event.getY();
        animationRunning = true;
        timer = 0;
        invalidate();
    }

    /** Passes the click (or long click) on to the parent's item handling. */
    public void performRippleClick(Boolean longClick) {
        if (longClick) {
            performLongClick();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first; super still runs so normal click and long-click
        // handling keep working.
        if (gestureDetector.onTouchEvent(event)) {
            startRipple(event);
        }
        return super.onTouchEvent(event);
    }
}
