/*
 * Stacks an ImageView and a CropOverlayView, both filling the layout, and keeps the overlay's crop
 * frame matched to where the ImageView actually draws the bitmap. setBitmap and each layout pass
 * find that drawn rectangle through the image matrix and place the frame again when it changes.
 * getCroppedBitmap then maps the frame back from view pixels to bitmap pixels.
 */
package com.welrovan.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.welrovan.cropper.cropwindow.CropOverlayView;

/**
 * A picture shown whole (fit centre) with a crop frame over it; getCroppedBitmap cuts the part of
 * the picture under the frame.
 */
public class CropImageView extends FrameLayout {
    public final ImageView imageView;
    public final CropOverlayView overlayView;
    /**
     * Kept here because getBitmapRect and getCroppedBitmap need the bitmap's own size. It is null
     * until setBitmap.
     */
    public Bitmap bitmap;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setAdjustViewBounds(false);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        overlayView = new CropOverlayView(context);
        // The overlay is added second, so it draws above the picture and receives touches first.
        addView(overlayView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        imageView.setImageBitmap(bitmap);
        // Before the first layout the view has zero size, so placing the frame waits for onLayout.
        if (getWidth() > 0 && getHeight() > 0) {
            layoutCropWindow();
        } else {
            requestLayout();
        }
    }

    public void setCropBitmap(Bitmap bitmap) {
        setBitmap(bitmap);
    }

    /** The frame keeps the proportions x:y. */
    public void setAspectRatio(int x, int y) {
        if (x <= 0 || y <= 0) {
            return;
        }
        overlayView.aspectX = x;
        overlayView.aspectY = y;
        overlayView.fixedAspectRatio = true;
        // Before the first placement there is no imageRect to fit. The new ratio is then applied
        // when layoutCropWindow first runs.
        if (overlayView.cropWindowInitialized) {
            overlayView.initCropWindow(overlayView.imageRect);
            overlayView.invalidate();
        }
    }

    /** The frame keeps the proportions of a width x height result. */
    public void setCropSize(int width, int height) {
        setAspectRatio(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (bitmap != null) {
            layoutCropWindow();
        }
    }

    /** Where the picture is drawn inside the view. */
    public Rect getBitmapRect() {
        // Maps the bitmap's bounds through the FIT_CENTER matrix. For example, a 2000x1000 bitmap
        // in a 1000x1000 view scales by 0.5 to 1000x500 at top 250, then shifts by the ImageView
        // padding. It needs bitmap to be set.
        RectF drawn = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        Matrix matrix = imageView.getImageMatrix();
        matrix.mapRect(drawn);
        drawn.offset(imageView.getPaddingLeft(), imageView.getPaddingTop());
        return new Rect(Math.round(drawn.left), Math.round(drawn.top), Math.round(drawn.right), Math.round(drawn.bottom));
    }

    private void layoutCropWindow() {
        Rect rect = getBitmapRect();
        // An empty rectangle means the picture has no drawn area yet.
        if (rect.isEmpty()) {
            return;
        }
        // The frame is placed again only when the picture's rectangle changes, so a frame the user
        // dragged stays put across layout passes that leave the picture where it is.
        if (!overlayView.cropWindowInitialized || !rect.equals(overlayView.imageRect)) {
            overlayView.initCropWindow(rect);
            overlayView.invalidate();
        }
    }

    /** The part of the picture under the frame, in the picture's own pixels. */
    public Bitmap getCroppedBitmap() {
        if (bitmap == null) {
            return null;
        }
        if (!overlayView.cropWindowInitialized) {
            return bitmap;
        }
        Rect shown = overlayView.imageRect;
        // One scale serves both axes because FIT_CENTER scales uniformly. Example: a bitmap 2000
        // wide shown 1000 wide gives a scale of 2, so a frame 100 px past shown.left starts at
        // bitmap x 200.
        float scale = bitmap.getWidth() / (float) shown.width();
        RectF window = overlayView.cropWindow;
        int x = Math.max(0, Math.round((window.left - shown.left) * scale));
        int y = Math.max(0, Math.round((window.top - shown.top) * scale));
        // Width and height are limited so the cut never passes the bitmap's right or bottom edge,
        // since rounding can overshoot.
        int w = Math.min(bitmap.getWidth() - x, Math.round(window.width() * scale));
        int h = Math.min(bitmap.getHeight() - y, Math.round(window.height() * scale));
        // A frame with no area falls back to the whole bitmap.
        if (w <= 0 || h <= 0) {
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, x, y, w, h);
    }
}
