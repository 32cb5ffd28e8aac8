package com.torrovex.launcher.dragndrop;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The launcher's root view: it holds the workspace, the dock and whatever floats above them, and
 * can dim everything behind those.
 */
public class DragLayer extends FrameLayout {
    private float mBackgroundAlpha;

    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    /** Dims the layer: 0 shows the wallpaper, 1 is fully black. */
    public void setBackgroundAlpha(float alpha) {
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
            canvas.drawColor((int) (mBackgroundAlpha * 255) << 24);
        }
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
}
