/*
 * Lays out one equally wide title per tab and draws a coloured bar along the bottom edge under the
 * current tab. addTab and setCurrentTab recolour the titles through refreshTitles. The bar's
 * bounds live in indicatorLeft and indicatorRight, are set by moveIndicatorTo or onPageScrolled,
 * and are painted by onDraw. As the pager's listener, onPageScrolled slides the bar between
 * neighbouring titles and onPageSelected makes the new page current; the bar moves only while
 * pagerAttached is true.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.welrovan.oreo.R;

/**
 * Row of tab titles over a pager, with an indicator line under the current tab that follows the
 * pager while it scrolls.
 */
public class ThemeTab extends LinearLayout implements ViewPager.OnPageChangeListener {
    /**
     * No range check; an index with no child leaves every title unselected.
     */
    public int currentIndex;
    // set once the pager drives this strip; before that the indicator is not moved
    public boolean pagerAttached;
    /**
     * Bounds in this view's coordinates; while both are 0 onDraw draws nothing.
     */
    public float indicatorLeft;
    public float indicatorRight;
    public final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final int indicatorHeight;

    public ThemeTab(Context context) {
        this(context, null);
    }

    public ThemeTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // LinearLayout skips onDraw by default; without this the bar is never drawn.
        setWillNotDraw(false);
        indicatorPaint.setColor(getResources().getColor(R.color.theme_color_primary));
        // 2dp in pixels, for example 6 at a density of 3.
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, getResources().getDisplayMetrics());
    }

    /**
     * Adds the title of tab index; a click on it goes to listener.
     */
    public void addTab(int index, String title, View.OnClickListener listener) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
        tab.setTag(index);
        tab.setOnClickListener(listener);
        // The index is clamped to the child count, so index 5 with two tabs appends at position 2;
        // width 0 with weight 1 shares the width equally.
        addView(tab, Math.min(index, getChildCount()), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        refreshTitles();
    }

    public void setCurrentTab(int index) {
        currentIndex = index;
        refreshTitles();
        if (pagerAttached) {
            moveIndicatorTo(getChildAt(index));
        }
    }

    public void refreshTitles() {
        int selected = getResources().getColor(R.color.theme_color_primary);
        int normal = getResources().getColor(R.color.theme_text_unselected_color);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setSelected(i == currentIndex);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(i == currentIndex ? selected : normal);
            }
        }
    }

    /**
     * Puts the indicator under child; a child not laid out yet is placed once layout runs.
     */
    public void moveIndicatorTo(View child) {
        if (child == null) {
            return;
        }
        // A width of 0 means the child is not laid out yet, so the move is retried from the view's
        // message queue.
        if (child.getWidth() == 0) {
            child.post(() -> moveIndicatorTo(child));
            return;
        }
        indicatorLeft = child.getLeft();
        indicatorRight = child.getRight();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (indicatorRight > indicatorLeft) {
            canvas.drawRect(indicatorLeft, getHeight() - indicatorHeight, indicatorRight, getHeight(), indicatorPaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        View from = getChildAt(position);
        View to = getChildAt(position + 1);
        if (!pagerAttached || from == null) {
            return;
        }
        // On the last tab, or exactly on a page, the bar snaps to that tab.
        if (to == null || positionOffset == 0f) {
            moveIndicatorTo(from);
            return;
        }
        // Linear blend: with from spanning 0 to 100 and to spanning 100 to 200, offset 0.25 gives
        // left 25 and right 125.
        indicatorLeft = from.getLeft() + (to.getLeft() - from.getLeft()) * positionOffset;
        indicatorRight = from.getRight() + (to.getRight() - from.getRight()) * positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        setCurrentTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
