/*
 * Draws a pill-shaped track and a round knob whose side follows checked, and turns touches into
 * state changes. On release, a horizontal drag wider than a quarter of the view picks the side by
 * its direction, and anything shorter toggles. setChecked acts only on a real change, redrawing
 * and notifying listener. The touch path then also runs performClick for the view's usual click
 * handling.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A two-position slide switch shown over the wallpaper preview: the knob sits left or right and
 * moves to the other side when tapped or dragged there; each change is reported to listener.
 */
public class SlideButton extends View {
    public View.OnClickListener listener;
    /**
     * True puts the knob on the right.
     */
    public boolean checked;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint knobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    /**
     * X of the last ACTION_DOWN; ACTION_UP measures the drag from this point.
     */
    private float downX;

    public SlideButton(Context context) {
        this(context, null);
    }

    public SlideButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(0x66000000);
        knobPaint.setColor(Color.WHITE);
        setClickable(true);
    }

    public void setChecked(boolean checked) {
        // Setting the same value does nothing, so a drag toward the side the knob already holds
        // neither redraws nor notifies.
        if (this.checked != checked) {
            this.checked = checked;
            invalidate();
            if (listener != null) {
                listener.onClick(this);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        track.set(0, 0, w, h);
        // A corner radius of half the height makes both ends semicircles.
        canvas.drawRoundRect(track, h / 2, h / 2, trackPaint);
        // The knob's radius is 3/8 of the height, leaving an h/8 margin; for example, h = 40 gives
        // a radius of 15.
        float radius = h / 2 - h / 8;
        // The knob is centred h/2 from either end, on the centre of the matching end cap.
        float cx = checked ? w - h / 2 : h / 2;
        canvas.drawCircle(cx, h / 2, radius, knobPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                // Returning true on down is what lets this view receive the matching up.
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                // a drag decides by its direction, a tap flips the switch
                if (Math.abs(dx) > getWidth() / 4f) {
                    setChecked(dx > 0);
                } else {
                    setChecked(!checked);
                }
                performClick();
                return true;
            // Cancel and move events change nothing here.
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
