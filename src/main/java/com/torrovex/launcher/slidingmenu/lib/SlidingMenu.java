/*
 * Stacks a behind FrameLayout for the menu under a CustomViewAbove for the content, both at full
 * size, in one FrameLayout. On each size change the menu's width is set to a share of this view's
 * width, and the content layer gets the same width. It listens to the content layer: scroll
 * progress shows or hides the menu, and settled page changes go to the opened and closed
 * listeners. The show, toggle and enable calls pass straight on to the content layer.
 */
package com.torrovex.launcher.slidingmenu.lib;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A menu that lies on the left behind the content: the content (a CustomViewAbove) slides right to
 * show it. The opened and closed listeners hear each settled change.
 */
public class SlidingMenu extends FrameLayout {

    public interface OnOpenedListener {
        void onOpened();
    }

    public interface OnClosedListener {
        void onClosed();
    }

    private final FrameLayout mViewBehind;
    private final CustomViewAbove mViewAbove;
    /**
     * The default is 0.85: on a view 1080 px wide, the menu is 918 px.
     */
    private float mBehindWidthFraction = 0.85f;
    private OnOpenedListener mOpenedListener;
    private OnClosedListener mClosedListener;

    public SlidingMenu(Context context) {
        super(context);
        mViewBehind = new FrameLayout(context);
        mViewAbove = new CustomViewAbove(context);
        addView(mViewBehind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Added second, so it is drawn on top and gets touches first.
        addView(mViewAbove, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The menu lies under the see-through content: it is drawn only while the content is
        // moved off it.
        mViewBehind.setVisibility(INVISIBLE);
        mViewAbove.setOnPageChangeListener(new CustomViewAbove.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The menu is visible whenever any part of it is uncovered; position 1 comes only
                // at scrollX 0 or higher.
                mViewBehind.setVisibility(position == 1 ? INVISIBLE : VISIBLE);
            }

            @Override
            public void onPageSelected(int position) {
                // The content layer reports only real page changes, so calling showMenu again does
                // not call onOpened again.
                if (position == 0 && mOpenedListener != null) {
                    mOpenedListener.onOpened();
                } else if (position == 1 && mClosedListener != null) {
                    mClosedListener.onClosed();
                }
            }
        });
    }

    public void setContent(View content) {
        mViewAbove.setContent(content);
    }

    public View getContent() {
        return mViewAbove.getContent();
    }

    public void setMenu(View menu) {
        // Holds one menu view at a time; a new one replaces the old one.
        mViewBehind.removeAllViews();
        mViewBehind.addView(menu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The menu's width as a share of this view's width. */
    public void setBehindWidthFraction(float fraction) {
        mBehindWidthFraction = fraction;
        // The share is applied only in onSizeChanged, so a new value takes effect at the next size
        // change.
        requestLayout();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: a width of 1080 and a share of 0.85 give 918.
        int behindWidth = (int) (w * mBehindWidthFraction);
        LayoutParams lp = (LayoutParams) mViewBehind.getLayoutParams();
        // Narrows the menu's layout width; FrameLayout's default gravity keeps it at the left
        // edge, where the content uncovers it.
        lp.width = behindWidth;
        mViewBehind.setLayoutParams(lp);
        // Gives the content layer the same width, so its scroll range matches the menu.
        mViewAbove.setBehindWidth(behindWidth);
    }

    public void setSlidingEnabled(boolean enabled) {
        mViewAbove.setSlidingEnabled(enabled);
    }

    public boolean isSlidingEnabled() {
        return mViewAbove.isSlidingEnabled();
    }

    public boolean isMenuShowing() {
        return mViewAbove.getCurrentItem() == 0;
    }

    public void showMenu(boolean animate) {
        mViewAbove.setCurrentItem(0, animate);
    }

    public void showContent(boolean animate) {
        mViewAbove.setCurrentItem(1, animate);
    }

    public void toggle(boolean animate) {
        // Chooses the page from the settled item, not from the scroll position, so a toggle during
        // a slide reverses it.
        if (isMenuShowing()) {
            showContent(animate);
        } else {
            showMenu(animate);
        }
    }

    public void setOnOpenedListener(OnOpenedListener listener) {
        mOpenedListener = listener;
    }

    public void setOnClosedListener(OnClosedListener listener) {
        mClosedListener = listener;
    }

    public CustomViewAbove getViewAbove() {
        return mViewAbove;
    }
}
