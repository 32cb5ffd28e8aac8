/*
 * Shows a bitmap snapshot of another view and can detach itself from its parent. It reuses one
 * bitmap and canvas for as long as the snapshot size stays the same.
 */
package com.torrovex.launcher.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

public class PreviewImageView extends ImageView {
    private Bitmap mBitmap;
    private Canvas mCanvas;

    public PreviewImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreviewImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void copy(View view) {
        int w = view.getMeasuredWidth(), h = view.getMeasuredHeight();
        // An unmeasured view reports 0, so a 200×200 fallback keeps createBitmap from getting a
        // zero size.
        if (w <= 0) w = 200;
        if (h <= 0) h = 200;

        // A new bitmap and canvas are made only on the first call or when the size changes.
        if (mBitmap == null || mBitmap.getWidth() != w || mBitmap.getHeight() != h) {
            mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            mCanvas = new Canvas(mBitmap);
        }

        // Clears the reused bitmap so parts of the previous snapshot do not show through
        // transparent areas.
        mCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        view.draw(mCanvas);

        setImageBitmap(mBitmap);
    }

    /** Detaches the preview from the view it was shown in, if any. */
    public void removeFromParent() {
        if (getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) getParent()).removeView(this);
        }
    }
}
