package com.torrovex.launcher.dragndrop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.torrovex.launcher.AbstractFloatingView;
import com.torrovex.launcher.Launcher;

/**
 * The launcher's root view: it holds the workspace, the dock and whatever floats above them, and
 * can dim everything behind those.
 */
public class DragLayer extends FrameLayout {
    private float mBackgroundAlpha;
    private DragController mDragController;

    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FrameLayout skips draw() by default; without this onDrawForeground, and with it the
        // resize frame, would never run.
        setWillNotDraw(false);
    }

    /** While the controller drags an item, every touch on the layer moves or drops it. */
    public void setup(DragController dragController) {
        mDragController = dragController;
    }

    /** Dims the layer: 0 shows the wallpaper, 1 is fully black. */
    public void setBackgroundAlpha(float alpha) {
        // Setting the same value skips the redraw.
        if (alpha != mBackgroundAlpha) {
            mBackgroundAlpha = alpha;
            invalidate();
        }
    }

    public float getBackgroundAlpha() {
        return mBackgroundAlpha;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (mBackgroundAlpha > 0f) {
            // Black with the alpha in the top byte: 0.5 gives (int) 127.5 = 127, so 0x7F000000.
            canvas.drawColor((int) (mBackgroundAlpha * 255) << 24);
        }
        // The dim is drawn before the children, so only what lies behind them darkens.
        super.dispatchDraw(canvas);
    }

    /**
     * A child placed at an exact position rather than by gravity.
     */
    public static class LayoutParams extends FrameLayout.LayoutParams {
        public int x;
        public int y;
        public boolean customPosition;

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }

    // used by home
    /** The widget whose resize frame is shown, or null. */
    private android.view.View mResizeTarget;
    private final android.graphics.Paint mResizeFramePaint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
    private final android.graphics.Rect mResizeFrameRect = new android.graphics.Rect();

    /**
     * Draws a frame around the widget just dropped on the page; it goes away with the next touch
     * or when another frame is shown.
     */
    public void addResizeFrame(com.torrovex.launcher.LauncherAppWidgetHostView widget,
                               com.torrovex.launcher.CellLayout cellLayout) {
        mResizeTarget = widget;
        mResizeFramePaint.setStyle(android.graphics.Paint.Style.STROKE);
        // 2 dp wide: at density 3 that is 6 px.
        mResizeFramePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        mResizeFramePaint.setColor(0xFF33B5E5);
        invalidate();
    }

    public void clearResizeFrame() {
        if (mResizeTarget != null) {
            mResizeTarget = null;
            invalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(android.view.MotionEvent ev) {
        if (ev.getActionMasked() == android.view.MotionEvent.ACTION_DOWN) {
            clearResizeFrame();
            // a touch outside the long-press popup closes it
            AbstractFloatingView popup = AbstractFloatingView.getOpenView(
                    AbstractFloatingView.TYPE_POPUP_CONTAINER_WITH_ARROW, Launcher.getLauncher(getContext()));
            if (popup != null) {
                Rect hit = new Rect();
                popup.getHitRect(hit);
                if (!hit.contains((int) ev.getX(), (int) ev.getY())) {
                    popup.close(true);
                    // The down that closes the popup is consumed, so it does not also reach the
                    // view beneath.
                    return true;
                }
            }
        }
        // On a down the controller only records the position; it returns true only while a drag
        // runs.
        if (mDragController != null && mDragController.onInterceptTouchEvent(ev)) {
            // the sliding menu around the layer must not take the drag as a swipe
            if (getParent() != null) {
                // Asked on every intercepted event, as the parent's disallow flag is reset at each
                // new gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(android.view.MotionEvent ev) {
        // Events the controller does not take fall back to FrameLayout's own handling.
        if (mDragController != null && mDragController.onTouchEvent(ev)) {
            return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onDrawForeground(Canvas canvas) {
        super.onDrawForeground(canvas);
        // A widget taken off the window keeps the reference but gets no frame.
        if (mResizeTarget != null && mResizeTarget.isAttachedToWindow()) {
            mResizeTarget.getDrawingRect(mResizeFrameRect);
            // Turns the widget's own bounds into this layer's coordinates through every parent in
            // between.
            offsetDescendantRectToMyCoords(mResizeTarget, mResizeFrameRect);
            canvas.drawRect(mResizeFrameRect, mResizeFramePaint);
        }
    }
}
