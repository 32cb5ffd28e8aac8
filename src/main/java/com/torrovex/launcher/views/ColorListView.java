/*
 * Shows a row of color swatches and one optional custom-color image, and reports taps to a Folder.
 * onFinishInflate hands each ColorView child a color by its child index and marks the one equal to
 * the current color. setColor later re-marks the swatches. onSizeChanged spreads the children
 * evenly across the width. animVisible fades the whole row in or out.
 */
package com.torrovex.launcher.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.welrovan.oreo.R;
import com.torrovex.launcher.folder.Folder;

public class ColorListView extends LinearLayout implements View.OnClickListener {
    /**
     * Palette applied to children by position: the first entry comes from a resource and the other
     * four are fixed ARGB values. A child at index 5 or beyond keeps its own color.
     */
    private final int[] colors = new int[] {
            getResources().getColor(R.color.folder_background_color_default),
            0xff9EBCD4,
            0xff8EC4B4,
            0xffD4B48D,
            0xffD9C89C
    };

    private Folder onColorSelectListener;

    /**
     * Current selection. It starts at the palette's first entry, so that swatch is the one marked
     * after inflation.
     */
    private int color = colors[0];

    public ColorListView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void animVisible(boolean show) {
        if (show) {
            setAlpha(0f);
            setVisibility(VISIBLE);
            // setListener(null) clears any pending hide listener on the shared
            // ViewPropertyAnimator. Without it, a hide followed quickly by a show could still set
            // GONE when the show animation ends.
            animate().alpha(1f).setDuration(150).setListener(null).start();
        } else {
            animate().alpha(0f).setDuration(150).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    setVisibility(GONE);
                }
            }).start();
        }
    }

    @Override
    public void onClick(View v) {
        // ColorView is checked first because it is the swatch branch. Any other ImageView child is
        // treated as the custom-color entry.
        if (v instanceof ColorView) {
            if (onColorSelectListener != null)
                onColorSelectListener.onColorSelected(((ColorView) v).getColor());
        } else if (v instanceof ImageView) {
            if (onColorSelectListener != null)
                onColorSelectListener.onCustomColorSelected();
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // Every child gets this view as its click listener, including ones that are not swatches.
        // The index i counts all children, so a non-ColorView child still uses up a palette slot.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setOnClickListener(this);

            if (child instanceof ColorView && colors.length > i) {
                ((ColorView) child).setColor(colors[i]);
                ((ColorView) child).setSelect(colors[i] == color);
            }
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        int totalWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            totalWidth += getChildAt(i).getMeasuredWidth();
        }
        if (totalWidth > 0 && getChildCount() > 1) {
            // The spare width is split by the child count. For example, with a width of 500 and
            // five 60-wide children, totalWidth is 300 and margin is 40. Children 1 to 4 get a
            // left margin of 40 and the last also gets a right margin of 40, which adds up to 500
            // again.
            int margin = (getMeasuredWidth() - totalWidth) / getChildCount();
            for (int i = 1; i < getChildCount(); i++) {
                LayoutParams lp = (LayoutParams) getChildAt(i).getLayoutParams();
                lp.leftMargin = margin;
                if (i == getChildCount() - 1) {
                    lp.rightMargin = margin;
                }
            }
        }

        // Asks for a new layout pass so the changed margins take effect.
        requestLayout();
    }

    public void setColor(int color) {
        this.color = color;

        // Unlike onFinishInflate, this also sets the stroke flag, so after this call only the
        // matching swatch has the solid ring.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ColorView) {
                ((ColorView) child).setStroke(
                        ((ColorView) child).getColor() == this.color
                );
                ((ColorView) child).setSelect(
                        ((ColorView) child).getColor() == this.color
                );
            }
        }
    }

    public void setOnColorSelectListener(Folder onColorSelectListener) {
        this.onColorSelectListener = onColorSelectListener;
    }
}
