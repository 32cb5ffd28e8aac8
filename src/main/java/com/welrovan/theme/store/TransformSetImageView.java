/*
 * Draws the picture through an image matrix made of a fixed scale and a translation. fitToHeight
 * runs whenever the drawable or the view size changes. It derives the scale that makes the picture
 * cover the view, the leftmost x offset and a centring y offset. applyMatrix combines these with
 * progress, which setProgress clamps. Touches go to a scale detector and a gesture detector whose
 * single-tap callback calls listener.
 */
package com.welrovan.theme.store;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Property;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import app.theme.list.ImageFlingListener;
import app.theme.list.ImageScaleListener;
import app.theme.list.ProgressProperty;

/**
 * The wallpaper preview of the set-wallpaper screen: the picture fills the view's height and can
 * be slid sideways (dragged, flung, or through progress: 0 shows its left edge, 1 its right
 * edge) and pinched. A tap is passed to listener.
 */
public class TransformSetImageView extends AppCompatImageView {
    public static final Property<TransformSetImageView, Float> PROGRESS = new ProgressProperty();

    public final Matrix matrix = new Matrix();
    public float progress;
    // the leftmost translation: the view width less the scaled picture width (0 or below)
    public float minTranslateX;
    public Animator animator;
    public View.OnClickListener listener;

    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    /**
     * 1 until fitToHeight has run with a drawable and a non-zero size.
     */
    private float baseScale = 1.0f;
    private float baseTranslateY;

    public TransformSetImageView(Context context) {
        this(context, null);
    }

    public TransformSetImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TransformSetImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // setImageMatrix only takes effect with the MATRIX scale type.
        setScaleType(ScaleType.MATRIX);
        ImageFlingListener flingListener = new ImageFlingListener(this);
        this.gestureDetector = new GestureDetector(context, flingListener);
        // Confirmed single taps wait out the double-tap timeout, so a tap reaches listener only
        // after that delay.
        this.gestureDetector.setOnDoubleTapListener(new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (listener != null) {
                    listener.onClick(TransformSetImageView.this);
                }
                return true;
            }
        });
        this.scaleDetector = new ScaleGestureDetector(context, new ImageScaleListener(this));
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Returns early before layout; onSizeChanged then fits the picture.
        fitToHeight();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitToHeight();
    }

    /**
     * Moves the picture to progress (0..1) of its sideways range.
     */
    public void setProgress(float value) {
        // For example 1.4 becomes 1 and -0.2 becomes 0.
        this.progress = Math.max(0.0f, Math.min(1.0f, value));
        applyMatrix();
    }

    private void fitToHeight() {
        Drawable drawable = getDrawable();
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        if (drawable == null || viewWidth <= 0 || viewHeight <= 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        // The larger ratio covers the view. View 1080 by 1920, picture 2160 by 1920: scale 1,
        // minTranslateX -1080, baseTranslateY 0; progress 0.5 shifts the picture by -540.
        float scale = Math.max(viewHeight / (float) drawable.getIntrinsicHeight(),
                viewWidth / (float) drawable.getIntrinsicWidth());
        this.baseScale = scale;
        this.minTranslateX = Math.min(0.0f, viewWidth - drawable.getIntrinsicWidth() * scale);
        this.baseTranslateY = (viewHeight - drawable.getIntrinsicHeight() * scale) / 2.0f;
        applyMatrix();
    }

    private void applyMatrix() {
        // Reset, then scale, then translate, so the translation is in view pixels, not picture
        // pixels.
        this.matrix.reset();
        this.matrix.postScale(this.baseScale, this.baseScale);
        this.matrix.postTranslate(this.progress * this.minTranslateX, this.baseTranslateY);
        setImageMatrix(this.matrix);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = this.scaleDetector.onTouchEvent(event);
        // The compound assignment always evaluates its right side, so both detectors see every
        // event; super runs only if neither handled it.
        handled |= this.gestureDetector.onTouchEvent(event);
        return handled || super.onTouchEvent(event);
    }
}
