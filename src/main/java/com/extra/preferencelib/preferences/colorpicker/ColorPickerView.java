/*
 * Picks an ARGB colour by touch, keeping it as hue, saturation, value and alpha and rebuilding the
 * int on demand. onMeasure sizes the view from its width, computeBounds lays out the square and
 * bars from the actual size, and onDraw paints them with trackers at the current values.
 * onTouchEvent maps a drag back to those values in whichever region the drag started, then reports
 * the new colour. Bounds are dropped on each size change and rebuilt on the next draw.
 */
package com.extra.preferencelib.preferences.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Advanced colour picker: a saturation/value square, a hue bar on its right and, when
 * showAlphaSlider is set, an alpha bar below. The bounds are computed lazily from the view size;
 * clearing them (null) makes the next draw compute them again.
 */
public class ColorPickerView extends View {

    /** Told each colour the user drags to. */
    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }

    /**
     * Region the current gesture began in; later moves keep editing that region even after the
     * finger leaves it.
     */
    private static final int REGION_NONE = 0;
    private static final int REGION_PICKER = 1;
    private static final int REGION_HUE = 2;
    private static final int REGION_ALPHA = 3;

    public boolean showAlphaSlider;
    public RectF pickerBounds;
    public RectF hueBounds;
    public RectF alphaBounds;
    public OnColorChangedListener listener;

    private final float density;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint trackerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint();
    /**
     * The defaults give opaque black; hue 360 sits at the top of the hue bar.
     */
    private float hue = 360f;
    private float sat = 0f;
    private float val = 0f;
    private int alpha = 0xff;
    private int touchRegion = REGION_NONE;

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        trackerPaint.setStyle(Paint.Style.STROKE);
        trackerPaint.setStrokeWidth(2 * density);
        trackerPaint.setColor(0xff1c1c1c);
        borderPaint.setColor(0xff6e6e6e);
        setFocusable(true);
    }

    /**
     * Rebuilds the colour from the stored HSV and alpha, so a colour passed to setColor can come
     * back with small rounding differences.
     */
    public int getColor() {
        return Color.HSVToColor(alpha, new float[]{hue, sat, val});
    }

    /**
     * With callback set, the listener gets the rebuilt colour rather than the argument; the view
     * redraws either way.
     */
    public void setColor(int color, boolean callback) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        alpha = Color.alpha(color);
        hue = hsv[0];
        sat = hsv[1];
        val = hsv[2];
        if (callback && listener != null) {
            listener.onColorChanged(getColor());
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        pickerBounds = null;
        hueBounds = null;
        alphaBounds = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int barWidth = (int) (30 * density);
        int spacing = (int) (10 * density);
        // The square takes what the hue bar leaves; the alpha bar adds its height below.
        int height = width - barWidth - spacing + (showAlphaSlider ? barWidth + spacing : 0);
        // An exact or at-most height caps the result.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(width, height);
    }

    /**
     * Places the square at the top left, the hue bar flush right and as tall as the square, and
     * the alpha strip full width along the bottom. The 2 px inset leaves room for the 1 px
     * borders, and the square's side is the smaller of the width beside the hue bar and the height
     * above the alpha bar.
     */
    private void computeBounds() {
        float barWidth = 30 * density;
        float spacing = 10 * density;
        float left = getPaddingLeft() + 2;
        float top = getPaddingTop() + 2;
        float right = getWidth() - getPaddingRight() - 2;
        float bottom = getHeight() - getPaddingBottom() - 2;
        float pickerBottom = showAlphaSlider ? bottom - barWidth - spacing : bottom;
        float size = Math.min(right - left - barWidth - spacing, pickerBottom - top);
        pickerBounds = new RectF(left, top, left + size, top + size);
        hueBounds = new RectF(right - barWidth, top, right, top + size);
        alphaBounds = showAlphaSlider ? new RectF(left, bottom - barWidth, right, bottom) : null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // This also catches showAlphaSlider being turned on after bounds were computed without an
        // alpha bar.
        if (pickerBounds == null || hueBounds == null || (showAlphaSlider && alphaBounds == null)) {
            computeBounds();
        }
        RectF rect = pickerBounds;
        int pure = Color.HSVToColor(new float[]{hue, 1f, 1f});
        Shader value = new LinearGradient(rect.left, rect.top, rect.left, rect.bottom, Color.WHITE, Color.BLACK, Shader.TileMode.CLAMP);
        Shader saturation = new LinearGradient(rect.left, rect.top, rect.right, rect.top, Color.WHITE, pure, Shader.TileMode.CLAMP);
        // Multiplying white-to-black from top to bottom with white-to-pure-hue from left to right
        // sets saturation by x and value by y.
        paint.setShader(new ComposeShader(value, saturation, PorterDuff.Mode.MULTIPLY));
        canvas.drawRect(rect.left - 1, rect.top - 1, rect.right + 1, rect.bottom + 1, borderPaint);
        canvas.drawRect(rect, paint);
        // Example: sat 0.5 and val 0.25 in a 200 px square put the tracker 100 px right of and 150
        // px below the corner.
        float x = rect.left + sat * rect.width();
        float y = rect.top + (1f - val) * rect.height();
        canvas.drawCircle(x, y, 6 * density, trackerPaint);

        rect = hueBounds;
        // Entry i holds hue 360 - i, so the bar runs from 360 at the top down to 0 at the bottom,
        // matching the touch mapping.
        int[] hues = new int[361];
        for (int i = 0; i <= 360; i++) {
            hues[i] = Color.HSVToColor(new float[]{360 - i, 1f, 1f});
        }
        paint.setShader(new LinearGradient(rect.left, rect.top, rect.left, rect.bottom, hues, null, Shader.TileMode.CLAMP));
        canvas.drawRect(rect.left - 1, rect.top - 1, rect.right + 1, rect.bottom + 1, borderPaint);
        canvas.drawRect(rect, paint);
        // Example: hue 90 on a 200 px bar puts the marker 150 px below the top.
        y = rect.top + (360f - hue) * rect.height() / 360f;
        canvas.drawRect(rect.left - 2, y - 2 * density, rect.right + 2, y + 2 * density, trackerPaint);

        if (showAlphaSlider && alphaBounds != null) {
            rect = alphaBounds;
            int opaque = Color.HSVToColor(new float[]{hue, sat, val});
            // Fully opaque at the left edge and fully transparent at the right.
            paint.setShader(new LinearGradient(rect.left, rect.top, rect.right, rect.top, opaque, opaque & 0x00ffffff, Shader.TileMode.CLAMP));
            canvas.drawRect(rect.left - 1, rect.top - 1, rect.right + 1, rect.bottom + 1, borderPaint);
            canvas.drawRect(rect, paint);
            x = rect.left + (255 - alpha) * rect.width() / 255f;
            canvas.drawRect(x - 2 * density, rect.top - 2, x + 2 * density, rect.bottom + 2, trackerPaint);
        }
        paint.setShader(null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // There are no bounds before the first draw, so earlier touches are not taken.
        if (pickerBounds == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (pickerBounds.contains(x, y)) {
                    touchRegion = REGION_PICKER;
                } else if (hueBounds.contains(x, y)) {
                    touchRegion = REGION_HUE;
                } else if (alphaBounds != null && alphaBounds.contains(x, y)) {
                    touchRegion = REGION_ALPHA;
                } else {
                    touchRegion = REGION_NONE;
                    return false;
                }
                // Stops a scrolling parent from taking the gesture while a value is dragged.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            // Moves fall through to the value update below, using the region chosen on down.
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release only reports whether a drag was running; it does not change the colour.
                boolean handled = touchRegion != REGION_NONE;
                touchRegion = REGION_NONE;
                return handled;
            default:
                return false;
        }
        switch (touchRegion) {
            case REGION_PICKER:
                // Positions outside the region are clamped, so dragging past an edge pins the
                // value at 0 or 1.
                sat = clamp((x - pickerBounds.left) / pickerBounds.width());
                val = 1f - clamp((y - pickerBounds.top) / pickerBounds.height());
                break;
            case REGION_HUE:
                // Example: a touch halfway down gives hue 180.
                hue = 360f - clamp((y - hueBounds.top) / hueBounds.height()) * 360f;
                break;
            case REGION_ALPHA:
                // Example: a quarter of the way across gives 255 - round(63.75) = 191.
                alpha = 255 - Math.round(clamp((x - alphaBounds.left) / alphaBounds.width()) * 255f);
                break;
            default:
                return false;
        }
        if (listener != null) {
            listener.onColorChanged(getColor());
        }
        invalidate();
        return true;
    }

    private static float clamp(float f) {
        return Math.max(0f, Math.min(1f, f));
    }
}
