package com.torrovex.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * An app or shortcut icon with its label below, as shown on the workspace, dock and drawer.
 */
public class BubbleTextView extends TextView {
    private Drawable mIcon;
    private int mIconSize;
    private float mIconScale = 1f;
    private boolean mTextVisible = true;
    private CharSequence mTitle;

    public BubbleTextView(Context context) {
        this(context, null);
    }

    public BubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        DeviceProfile grid = LauncherAppState.getIDP(context).getDeviceProfile(context);
        mIconSize = grid.iconSizePx;
        setTextSize(TypedValue.COMPLEX_UNIT_PX, grid.iconTextSizePx);
        setCompoundDrawablePadding(grid.iconDrawablePaddingPx);
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        setSingleLine(true);
        setEllipsize(android.text.TextUtils.TruncateAt.END);
        setFocusable(true);
    }

    public void applyFromApplicationInfo(AppInfo info) {
        applyIconAndLabel(info.iconBitmap, info.title);
        setTag(info);
    }

    public void applyFromShortcutInfo(ShortcutInfo info, boolean promiseStateChanged) {
        applyIconAndLabel(info.iconBitmap, info.title);
        setTag(info);
        if (promiseStateChanged) {
            invalidate();
        }
    }

    private void applyIconAndLabel(Bitmap icon, CharSequence title) {
        Drawable drawable = icon == null ? null : new BitmapDrawable(getResources(), icon);
        applyCompoundDrawables(drawable);
        mTitle = title;
        setText(mTextVisible ? title : "");
        setContentDescription(title);
    }

    public void applyCompoundDrawables(Drawable icon) {
        mIcon = icon;
        if (icon != null) {
            int size = (int) (mIconSize * mIconScale);
            icon.setBounds(0, 0, size, size);
        }
        setCompoundDrawables(null, icon, null, null);
    }

    public Drawable getIcon() {
        return mIcon;
    }

    /** Draws the icon at the given share of the profile's icon size. */
    public void updateIconScale(float scale) {
        mIconScale = scale;
        applyCompoundDrawables(mIcon);
    }

    public void setTextVisibility(boolean visible) {
        mTextVisible = visible;
        setText(visible ? mTitle : "");
    }

    // used by interact
    /** Label colour of the drawer icons, and the dimmed one for labels outside the ruler's letter. */
    public static int sDrawerIconLabelColor = 0xFFFFFFFF;
    public static int dimmedColor = 0x80FFFFFF;
    private boolean mBottomLine;
    private Bitmap mCornerBitmap;
    private boolean mCornerIsAd;
    private android.graphics.Paint mDecorPaint;

    /** A thin line under the icon, closing the suggested-apps rows of the drawer. */
    public void setBottomLine(boolean bottomLine) {
        if (mBottomLine != bottomLine) {
            mBottomLine = bottomLine;
            invalidate();
        }
    }

    /** A small badge on the icon's top corner (new install, or an ad: top left then). */
    public void setCornerBitmap(Bitmap bitmap, boolean isAd) {
        mCornerBitmap = bitmap;
        mCornerIsAd = isAd;
        invalidate();
    }

    @Override
    protected void onDraw(android.graphics.Canvas canvas) {
        super.onDraw(canvas);
        if (!mBottomLine && mCornerBitmap == null) {
            return;
        }
        if (mDecorPaint == null) {
            mDecorPaint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
        }
        if (mCornerBitmap != null) {
            int iconWidth = (int) (mIconSize * mIconScale);
            int iconLeft = (getWidth() - iconWidth) / 2;
            float left = mCornerIsAd ? iconLeft - mCornerBitmap.getWidth() / 3f
                    : iconLeft + iconWidth - mCornerBitmap.getWidth() * 2f / 3f;
            canvas.drawBitmap(mCornerBitmap, left + getScrollX(), getPaddingTop() + getScrollY(), mDecorPaint);
        }
        if (mBottomLine) {
            mDecorPaint.setColor(dimmedColor);
            float y = getHeight() - 1;
            canvas.drawRect(getScrollX(), y + getScrollY(), getScrollX() + getWidth(), y + 1 + getScrollY(), mDecorPaint);
        }
    }
}
