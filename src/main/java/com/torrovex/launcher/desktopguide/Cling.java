/*
 * Draws a guide overlay that places its first child, a description text, and its second child, an
 * indicator, relative to where the user last pressed. A styled attribute read in the constructor
 * picks one of four placements in onLayout. onTouch records the press point on ACTION_DOWN and
 * calls requestLayout, so onLayout runs again with the new point. The overlay is clickable, so it
 * consumes the touches itself. Its other listener callbacks do nothing.
 */
package com.torrovex.launcher.desktopguide;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrovex.launcher.Insettable;
import com.torrovex.launcher.R;

import theme.util.WallpaperUtils;

public class Cling extends FrameLayout implements View.OnClickListener, View.OnLongClickListener,
        View.OnTouchListener, Insettable {
    // Identifier strings for different standard views we show
    private final String mDrawIdentifier;
    final Context mContext;

    /**
     * Holds x then y of the last touch down on this overlay, in its own coordinates; 0,0 until the
     * first touch.
     */
    private final int[] mTouchDownPt = new int[2];

    /**
     * These hold the first child's bounds as super.onLayout set them. They are read again on every
     * pass before that child is moved.
     */
    private int mLeft;
    private int mTop;
    private int mRight;
    private int mBottom;

    public Cling(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Cling(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Index 0 is the first attribute of the Cling styleable. If that attribute is absent the
        // identifier is null, none of the onLayout cases match and the children keep their normal
        // layout.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Cling, defStyleAttr, 0);
        mDrawIdentifier = a.getString(0);
        a.recycle();

        // Because the overlay is clickable, it consumes touches that would otherwise reach the
        // views under it.
        setClickable(true);
        setOnTouchListener(this);

        new Paint().setAntiAlias(true);
        Paint eraser = new Paint();
        eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        eraser.setAntiAlias(true);

        mContext = context;
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // This needs at least one child, and the first child is treated as the description text.
        View currentDescriptionText = getChildAt(0);
        mLeft = currentDescriptionText.getLeft();
        mTop = currentDescriptionText.getTop();
        mRight = currentDescriptionText.getRight();
        mBottom = currentDescriptionText.getBottom();

        if (TextUtils.equals("hold_background", mDrawIdentifier)) {

            // A y of 0 counts as no press yet. In that case the else branch keeps the text in its
            // normal place shifted down 25dp. Otherwise the text's top moves to 25dp below the
            // press and its height is kept. For example, with a press at y 400 and a text height
            // of 120, the top is 400 plus 25dp and the bottom is 520 plus 25dp.
            if (mTouchDownPt[1] != 0) {
                currentDescriptionText.layout(mLeft, mTouchDownPt[1] + WallpaperUtils.dpToPx(mContext, 25), mRight, mTouchDownPt[1] + (mBottom - mTop) + WallpaperUtils.dpToPx(mContext, 25));
            } else {
                currentDescriptionText.layout(mLeft, mTouchDownPt[1] + mTop + WallpaperUtils.dpToPx(mContext, 25), mRight, mTouchDownPt[1] + mBottom + WallpaperUtils.dpToPx(mContext, 25));
            }
        } else if (TextUtils.equals("click_o_setting", mDrawIdentifier)) {

            // Puts the text above the press, with its bottom 41dp above the press y and its top
            // one text height higher. For example, with a press at y 800 and a height of 120, the
            // top is 680 minus 41dp and the bottom is 800 minus 41dp.
            currentDescriptionText.layout(mLeft, mTop - mBottom + mTouchDownPt[1] - WallpaperUtils.dpToPx(mContext, 41), mRight, mTouchDownPt[1] - WallpaperUtils.dpToPx(mContext, 41));

            View indicator = getChildAt(1);
            if (indicator != null) {
                // The indicator is 20dp wide and centred on the press x. It spans from 41dp to
                // 25dp above the press, which fills the gap between the text's bottom and the
                // press point.
                indicator.layout(mTouchDownPt[0] - WallpaperUtils.dpToPx(mContext, 10), mTouchDownPt[1] - WallpaperUtils.dpToPx(mContext, 41), mTouchDownPt[0] + WallpaperUtils.dpToPx(mContext, 10), mTouchDownPt[1] - WallpaperUtils.dpToPx(mContext, 25));
            }
        } else if (TextUtils.equals("click_tool_box", mDrawIdentifier)) {
            // Uses the same text and indicator placement as click_o_setting.
            currentDescriptionText.layout(mLeft, mTop - mBottom + mTouchDownPt[1] - WallpaperUtils.dpToPx(mContext, 41), mRight, mTouchDownPt[1] - WallpaperUtils.dpToPx(mContext, 41));

            View indicator = getChildAt(1);
            if (indicator != null) {

                indicator.layout(mTouchDownPt[0] - WallpaperUtils.dpToPx(mContext, 10), mTouchDownPt[1] - WallpaperUtils.dpToPx(mContext, 41), mTouchDownPt[0] + WallpaperUtils.dpToPx(mContext, 10), mTouchDownPt[1] - WallpaperUtils.dpToPx(mContext, 25));
            }
        } else if (TextUtils.equals("long_click_icon", mDrawIdentifier)) {

            // Uses the same text and indicator placement as click_o_setting.
            currentDescriptionText.layout(mLeft, mTop - mBottom + mTouchDownPt[1] - WallpaperUtils.dpToPx(mContext, 41), mRight, mTouchDownPt[1] - WallpaperUtils.dpToPx(mContext, 41));

            View indicator = getChildAt(1);
            if (indicator != null) {

                indicator.layout(mTouchDownPt[0] - WallpaperUtils.dpToPx(mContext, 10), mTouchDownPt[1] - WallpaperUtils.dpToPx(mContext, 41), mTouchDownPt[0] + WallpaperUtils.dpToPx(mContext, 10), mTouchDownPt[1] - WallpaperUtils.dpToPx(mContext, 25));
            }
        }
    }

    @Override
    public final void setInsets(Rect insets) {
    }

    @Override
    public final void onClick(View v) {
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // The text and indicator are placed around the touch down point, so it lays them out again.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Stores the point in the overlay's own coordinates, truncated to whole pixels, before
            // the layout pass reads it.
            mTouchDownPt[0] = (int) event.getX();
            mTouchDownPt[1] = (int) event.getY();
            requestLayout();
        }
        // Returns false so the event still goes on to the normal click handling.
        return false;
    }

    @Override
    public final boolean onLongClick(View v) {
        return false;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
