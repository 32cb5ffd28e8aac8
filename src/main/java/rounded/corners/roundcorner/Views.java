/*
 * Draws touch feedback in a row. When a finger lifts, the row stores the touch point and
 * invalidates itself. Each later draw pass paints one frame of a translucent circle around that
 * point, queues the next redraw and counts the frame. When the count reaches the duration, the
 * animation stops and the listener is called once.
 */
package rounded.corners.roundcorner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import app.action.ActionRunnable;

public final class Views {

    /**
     * A row that draws a growing circle from the touch point; when the circle has filled the row
     * the listener is told.
     */
    public static class RippleView extends RelativeLayout {
        public interface OnRippleCompleteListener {
            void onComplete(RippleView rippleView);
        }

        public OnRippleCompleteListener rippleListener;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int frameRate = 10;
        private final int duration = 200;
        private int timer;
        private float x;
        private float y;
        private boolean animationRunning;

        public RippleView(Context context) {
            this(context, null);
        }

        public RippleView(Context context, AttributeSet attrs) {
            super(context, attrs);
            // A ViewGroup skips its own drawing by default, and without this the draw override,
            // and so the circle, would never run.
            setWillNotDraw(false);
            setClickable(true);
            paint.setColor(0x33000000);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // A lift while the circle is still growing is ignored, so the animation never restarts
            // midway from a new point.
            if (event.getAction() == MotionEvent.ACTION_UP && !animationRunning) {
                x = event.getX();
                y = event.getY();
                timer = 0;
                animationRunning = true;
                invalidate();
            }
            return super.onTouchEvent(event);
        }

        @Override
        public void draw(Canvas canvas) {
            super.draw(canvas);
            if (!animationRunning) {
                return;
            }
            // With 10 ms frames and a 200 ms duration this is reached at timer 20, after frames 0
            // to 19 have been drawn.
            if (timer * frameRate >= duration) {
                animationRunning = false;
                timer = 0;
                if (rippleListener != null) {
                    rippleListener.onComplete(this);
                }
                return;
            }
            // Next frame: ActionRunnable kind 8 redraws this view.
            postDelayed(new ActionRunnable(this, 8), frameRate);
            // This is the distance to the farthest corner: a 200 x 100 row touched at (50, 20)
            // gives hypot(150, 80) = 170, and frame 10 draws radius 170 * 100 / 200 = 85.
            float maxRadius = (float) Math.hypot(Math.max(x, getWidth() - x), Math.max(y, getHeight() - y));
            canvas.drawCircle(x, y, maxRadius * timer * frameRate / duration, paint);
            timer++;
        }
    }
}
