/*
 * Holds the crop frame as a float rectangle in view coordinates, bounded by imageRect, which the
 * owning view supplies through initCropWindow. Drawing dims everything in imageRect except the
 * frame, adds the optional thirds guides, then draws the border. Touch only moves the frame: a
 * press inside it starts a drag, moves are limited to keep it within imageRect, and release ends
 * the drag. Nothing here resizes the frame.
 */
package com.welrovan.cropper.cropwindow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The crop frame drawn over the picture: the area outside it is dimmed, it can be dragged inside
 * the picture's rectangle (imageRect), and with fixedAspectRatio it keeps aspectX:aspectY, as big
 * as fits. guidelineMode 0 draws the rule-of-thirds lines only while dragging, 1 always, 2 never.
 */
public class CropOverlayView extends View {
    /**
     * False until initCropWindow runs. Drawing, touch handling and the owner's cropping all check
     * it first.
     */
    public boolean cropWindowInitialized;
    /**
     * Copied in initCropWindow, so later changes to the caller's Rect don't move the bounds.
     */
    public Rect imageRect = new Rect();
    public int guidelineMode = 1;
    public boolean fixedAspectRatio;
    public int aspectX = 1;
    public int aspectY = 1;
    /**
     * Public and read directly by the owner to compute the crop; its values are view pixels.
     */
    public final RectF cropWindow = new RectF();

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint guidelinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dimPaint = new Paint();
    private final Path dimPath = new Path();
    private float lastX;
    private float lastY;
    private boolean dragging;

    public CropOverlayView(Context context) {
        this(context, null);
    }

    public CropOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2 * density);
        guidelinePaint.setStyle(Paint.Style.STROKE);
        // The colours are ARGB. The guides and the dim layer are partly transparent so the picture
        // shows through.
        guidelinePaint.setColor(0xAAFFFFFF);
        guidelinePaint.setStrokeWidth(density);
        dimPaint.setColor(0xB0000000);
    }

    /** Places the frame in the middle of the given picture rectangle, as large as fits. */
    public void initCropWindow(Rect bitmapRect) {
        imageRect = new Rect(bitmapRect);
        float width = bitmapRect.width();
        float height = bitmapRect.height();
        // With a fixed ratio, the side that is too long shrinks. Example: a 1000x500 rect at 1:1
        // gives 500x500, since 2 > 1. Without a fixed ratio the frame is 80% of each side, here
        // 800x400.
        if (fixedAspectRatio && aspectX > 0 && aspectY > 0) {
            float ratio = (float) aspectX / aspectY;
            if (width / height > ratio) {
                width = height * ratio;
            } else {
                height = width / ratio;
            }
        } else {
            width *= 0.8f;
            height *= 0.8f;
        }
        // Centres the frame by splitting the leftover space evenly on both sides.
        float left = bitmapRect.left + (bitmapRect.width() - width) / 2f;
        float top = bitmapRect.top + (bitmapRect.height() - height) / 2f;
        cropWindow.set(left, top, left + width, top + height);
        cropWindowInitialized = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!cropWindowInitialized) {
            return;
        }
        dimPath.reset();
        // With even-odd fill, the area where the two rectangles overlap is left unfilled, which
        // cuts a clear hole where the frame is.
        dimPath.setFillType(Path.FillType.EVEN_ODD);
        dimPath.addRect(imageRect.left, imageRect.top, imageRect.right, imageRect.bottom, Path.Direction.CW);
        dimPath.addRect(cropWindow, Path.Direction.CW);
        canvas.drawPath(dimPath, dimPaint);
        if (guidelineMode == 1 || (guidelineMode == 0 && dragging)) {
            float w = cropWindow.width() / 3f;
            float h = cropWindow.height() / 3f;
            // Two lines per axis, at one third and two thirds.
            for (int i = 1; i < 3; i++) {
                canvas.drawLine(cropWindow.left + w * i, cropWindow.top, cropWindow.left + w * i, cropWindow.bottom, guidelinePaint);
                canvas.drawLine(cropWindow.left, cropWindow.top + h * i, cropWindow.right, cropWindow.top + h * i, guidelinePaint);
            }
        }
        canvas.drawRect(cropWindow, borderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!cropWindowInitialized) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Presses outside the frame are declined so they can reach views beneath.
                if (!cropWindow.contains(event.getX(), event.getY())) {
                    return false;
                }
                dragging = true;
                lastX = event.getX();
                lastY = event.getY();
                // Stops the parent from taking over the gesture once a drag has begun.
                getParent().requestDisallowInterceptTouchEvent(true);
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - lastX;
                float dy = event.getY() - lastY;
                // the frame stays inside the picture
                dx = Math.max(imageRect.left - cropWindow.left, Math.min(imageRect.right - cropWindow.right, dx));
                // Each delta is limited to the room left on that side, for both axes. For example,
                // with the frame's right edge at 900 and imageRect's right at 1000, a dx of 150
                // becomes 100.
                dy = Math.max(imageRect.top - cropWindow.top, Math.min(imageRect.bottom - cropWindow.bottom, dy));
                cropWindow.offset(dx, dy);
                // The last point follows the finger even when the move was limited, so moving back
                // shifts the frame at once.
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Redrawing here lets guidelineMode 0 hide the guides again.
                dragging = false;
                invalidate();
                return true;
            default:
                return false;
        }
    }
}
