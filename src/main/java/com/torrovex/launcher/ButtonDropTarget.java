package com.torrovex.launcher;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.torrovex.launcher.dragndrop.DragController;
import com.torrovex.launcher.dragndrop.DragOptions;

/**
 * A text button in the drop bar that lights up while a drag hovers over it and acts on the item
 * dropped on it. It shows only for drags whose item it supports.
 */
public abstract class ButtonDropTarget extends TextView implements DropTarget, DragController.DragListener {

    protected final Launcher mLauncher;
    /** Tint of the text and icon while a drag hovers over the button. */
    protected int mHoverColor = 0;
    protected Drawable mDrawable;
    private ColorStateList mOriginalTextColor;
    protected boolean mActive;

    public ButtonDropTarget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ButtonDropTarget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mLauncher = Launcher.getLauncher(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Saved so setHover(false) can restore them; until inflation finishes this is null and the
        // text colour is left alone.
        mOriginalTextColor = getTextColors();
    }

    /** Whether the item dragged out of the source can be dropped here. */
    protected abstract boolean supportsDrop(DragSource source, ItemInfo info);

    /** Performs the button's action on the dropped item. */
    public abstract void completeDrop(DragObject d);

    private void setHover(boolean hover) {
        if (hover) {
            setTextColor(mHoverColor);
            if (mDrawable != null) {
                // mutate() keeps the tint from spreading to other drawables sharing the same
                // state.
                mDrawable.mutate().setColorFilter(mHoverColor, PorterDuff.Mode.SRC_ATOP);
            }
        } else {
            if (mOriginalTextColor != null) {
                setTextColor(mOriginalTextColor);
            }
            if (mDrawable != null) {
                mDrawable.mutate().clearColorFilter();
            }
        }
    }

    @Override
    public boolean isDropEnabled() {
        // False for a drag this target does not support, and after onDragEnd.
        return mActive;
    }

    @Override
    public void onDragEnter(DragObject d) {
        setHover(true);
    }

    @Override
    public void onDragOver(DragObject d) {
    }

    @Override
    public void onDragExit(DragObject d) {
        // When the drag has completed, the hover is left for onDrop and onDragEnd to clear.
        if (!d.dragComplete) {
            setHover(false);
        }
    }

    @Override
    public boolean acceptDrop(DragObject d) {
        // Support is checked again at drop time instead of relying on mActive.
        return supportsDrop(d.dragSource, d.dragInfo);
    }

    @Override
    public void onDrop(DragObject d) {
        setHover(false);
        completeDrop(d);
    }

    @Override
    public void prepareAccessibilityDrop() {
    }

    @Override
    public void onDragStart(DragObject dragObject, DragOptions options) {
        // The button only shows for drags it can take.
        mActive = supportsDrop(dragObject.dragSource, dragObject.dragInfo);
        // Clears any hover left from an earlier drag.
        setHover(false);
        // GONE rather than INVISIBLE, so the buttons that do show take the freed space.
        setVisibility(mActive ? VISIBLE : GONE);
    }

    @Override
    public void onDragEnd() {
        // Visibility stays as onDragStart set it; only the drop state and the tint reset.
        mActive = false;
        setHover(false);
    }
}
