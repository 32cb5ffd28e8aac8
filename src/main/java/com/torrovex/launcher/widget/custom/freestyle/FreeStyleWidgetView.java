/*
 * Lays out one ImageView per point of each active shape, centred at the point's fractional x and y
 * inside the view and sized from the shape's divisor and iconPercent. The active shapes are either
 * the single style shape or, when embedded is set, the shapes given to addShape. Any change to
 * them rebuilds every slot view. bindItems then fills the slots by index from a list of
 * components. dispatchDraw paints the backgrounds and textured plates before the children, so the
 * icons sit on top of them.
 */
package com.torrovex.launcher.widget.custom.freestyle;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.torrovex.launcher.util.ComponentKey;
import com.welrovan.oreo.R;

import java.util.ArrayList;
import java.util.List;

import app.click.ClickActionListener;
import freestyle.StyleController;
import y3.Shape;
import y3.ShapePoint;

/**
 * Shows app icons at the slots of one or more shapes. On its own it shows the style's shape; when
 * embedded in another widget it shows the shapes that widget adds. Each shape's background is
 * drawn behind its slots and its texture fills a round plate under each icon.
 */
public class FreeStyleWidgetView extends FrameLayout {
    /** Set when another widget supplies the shapes (addShape) instead of the style. */
    public boolean embedded;
    /** Runs the slots' apps, taps and animations. */
    public StyleController animationController;
    /** Icon size in percent of the shape's own icon size. */
    public int iconPercent = 100;
    /**
     * Used only while embedded is false; it is kept but ignored otherwise.
     */
    private Shape styleShape;
    /**
     * Shapes from an embedding widget, in the order they were added; used only while embedded is
     * true.
     */
    private final ArrayList<Shape> addedShapes = new ArrayList<>();
    /**
     * slotViews, slotShapes and slotPoints are parallel: index i of each describes the same slot,
     * so rebuildSlots always clears and fills them together.
     */
    private final ArrayList<ImageView> slotViews = new ArrayList<>();
    private final ArrayList<Shape> slotShapes = new ArrayList<>();
    private final ArrayList<ShapePoint> slotPoints = new ArrayList<>();
    /**
     * One paint is reused for every textured plate; dispatchDraw swaps its shader for each slot.
     */
    private final Paint platePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused on each draw to move a texture shader's origin to the slot's top-left corner.
     */
    private final Matrix shaderMatrix = new Matrix();

    public FreeStyleWidgetView(Context context) {
        this(context, null);
    }

    public FreeStyleWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStyleShape(Shape shape) {
        styleShape = shape;
        // The slots are rebuilt even when embedded is set, though the style shape then adds none.
        rebuildSlots();
    }

    public void addShape(Shape shape) {
        addedShapes.add(shape);
        rebuildSlots();
        // Runs after rebuildSlots, so the new slots already exist when the controller updates; the
        // check covers a view with no controller attached.
        if (animationController != null) {
            animationController.update();
        }
    }

    /**
     * Only the added shapes are dropped; the style shape is kept.
     */
    public void clearShapes() {
        addedShapes.clear();
        rebuildSlots();
    }

    private List<Shape> shapes() {
        ArrayList<Shape> shapes = new ArrayList<>();
        // embedded takes priority, so an embedded view shows no style shape even when one is set;
        // with neither source the list is empty and the view has no slots.
        if (embedded) {
            shapes.addAll(addedShapes);
        } else if (styleShape != null) {
            shapes.add(styleShape);
        }
        return shapes;
    }

    private void rebuildSlots() {
        // The old slot views are thrown away with their tags and click listeners, so bindItems
        // must run again after any rebuild.
        removeAllViews();
        slotViews.clear();
        slotShapes.clear();
        slotPoints.clear();
        for (Shape shape : shapes()) {
            for (ShapePoint point : shape.points) {
                ImageView slot = new ImageView(getContext());
                // The generated id lets indexOfSlot map a clicked view back to its slot index.
                slot.setId(View.generateViewId());
                slot.setScaleType(ImageView.ScaleType.FIT_CENTER);
                slotViews.add(slot);
                slotShapes.add(shape);
                slotPoints.add(point);
                addView(slot);
            }
        }
        invalidate();
    }

    public int getSlotCount() {
        return slotViews.size();
    }

    /**
     * Linear search; returns -1 when no current slot has the id, for example after a rebuild
     * replaced the views.
     */
    public int indexOfSlot(int viewId) {
        for (int i = 0; i < slotViews.size(); i++) {
            if (slotViews.get(i).getId() == viewId) {
                return i;
            }
        }
        return -1;
    }

    /** Shows each slot's app icon (or the empty-slot mark) and routes taps to the controller. */
    public void bindItems(List<ComponentKey> items, StyleController controller) {
        PackageManager packageManager = getContext().getPackageManager();
        for (int i = 0; i < slotViews.size(); i++) {
            ImageView slot = slotViews.get(i);
            // Slots past the end of items get null, so 3 items for 5 slots leave slots 3 and 4
            // showing the add mark.
            ComponentKey key = i < items.size() ? items.get(i) : null;
            slot.setTag(key);
            try {
                if (key == null) {
                    slot.setImageResource(R.drawable.freestyle_add_item);
                } else {
                    slot.setImageDrawable(packageManager.getActivityIcon(key.componentName));
                }
            } catch (PackageManager.NameNotFoundException e) {
                slot.setTag(null);
                slot.setImageResource(R.drawable.freestyle_add_item);
            }
            // Each slot gets its own listener for the same controller and code 17; the slot index
            // is not passed to it.
            slot.setOnClickListener(new ClickActionListener(controller, 17));
        }
    }

    private int iconSize(Shape shape) {
        int side = Math.min(getWidth(), getHeight());
        // Integer math in this order: for a 400 px side, divisor 5 and iconPercent 80, 400/5 = 80,
        // 80*80 = 6400, and 6400/100 = 64 px. A zero divisor throws ArithmeticException.
        return side / shape.iconSizeDivisor * iconPercent / 100;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        for (int i = 0; i < slotViews.size(); i++) {
            int size = iconSize(slotShapes.get(i));
            // Point coordinates are fractions of the view size, so x 0.5 on a 400 px width puts
            // the centre at 200.
            int cx = (int) (slotPoints.get(i).x * width);
            int cy = (int) (slotPoints.get(i).y * height);
            ImageView slot = slotViews.get(i);
            // Each child is measured again at the exact icon square, which replaces the size from
            // the FrameLayout's own measure pass.
            slot.measure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));
            // Centred on the point. size/2 rounds down on each side, so an odd size of 65 gives a
            // 64 px box.
            slot.layout(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Each active shape's background is stretched over the whole view, in list order, so later
        // shapes cover earlier ones.
        for (Shape shape : shapes()) {
            if (shape.background != null) {
                shape.background.setBounds(0, 0, getWidth(), getHeight());
                shape.background.draw(canvas);
            }
        }
        for (int i = 0; i < slotViews.size(); i++) {
            Shape shape = slotShapes.get(i);
            // Slots whose shape has no texture or no shader get no plate.
            if (shape.texture == null || shape.texture.shader == null) {
                continue;
            }
            ImageView slot = slotViews.get(i);
            // The radius is 0.6 of the slot width, so the plate reaches 0.1 width past each edge;
            // a 64 px slot gets a 38.4 px radius.
            float radius = slot.getWidth() * 0.6f;
            shaderMatrix.setTranslate(slot.getLeft(), slot.getTop());
            shape.texture.shader.setLocalMatrix(shaderMatrix);
            platePaint.setShader(shape.texture.shader);
            canvas.drawCircle(slot.getLeft() + slot.getWidth() / 2f, slot.getTop() + slot.getHeight() / 2f, radius, platePaint);
        }
        // Children are drawn last, so the icons appear over the backgrounds and plates.
        super.dispatchDraw(canvas);
    }

    /** Plays an animation option on the icons: 1 they bounce in turn, 2 they fade in in turn. */
    public void playAnimation(int option) {
        for (int i = 0; i < slotViews.size(); i++) {
            ImageView slot = slotViews.get(i);
            slot.animate().cancel();
            // Staggered 80 ms per slot: slot 0 starts at once and slot 3 after 240 ms, each
            // running 300 ms. Any option other than 1 or 2 only cancels the running animations.
            long delay = i * 80L;
            if (option == 1) {
                slot.setScaleX(0.6f);
                slot.setScaleY(0.6f);
                slot.animate().scaleX(1f).scaleY(1f).setStartDelay(delay).setDuration(300).start();
            } else if (option == 2) {
                slot.setAlpha(0f);
                slot.animate().alpha(1f).setStartDelay(delay).setDuration(300).start();
            }
        }
    }
}
