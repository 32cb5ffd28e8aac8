package com.torrovex.launcher;

import android.content.Context;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.torrovex.launcher.badge.BadgeInfo;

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
        // The icon size is read once here; updateIconScale only scales this base, so a later
        // profile change does not reach an existing view.
        DeviceProfile grid = LauncherAppState.getIDP(context).getDeviceProfile(context);
        mIconSize = grid.iconSizePx;
        setTextSize(TypedValue.COMPLEX_UNIT_PX, grid.iconTextSizePx);
        setCompoundDrawablePadding(grid.iconDrawablePaddingPx);
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        setSingleLine(true);
        setEllipsize(android.text.TextUtils.TruncateAt.END);
        setFocusable(true);
        // Written on every construction, so the shared static holds the preference as read by the
        // newest icon; a line paint already created keeps the colour it took then.
        sDrawerIconLabelColor = com.torrovex.launcher.setting.LauncherPrefs.getIntCustomDefault(context,
                Color.WHITE, "ui_drawer_color");
    }

    public void applyFromApplicationInfo(AppInfo info) {
        // The item becomes the tag, which applyPromiseState reads back later.
        applyIconAndLabel(info.iconBitmap, info.title);
        setTag(info);
    }

    public void applyFromShortcutInfo(ShortcutInfo info, boolean promiseStateChanged) {
        applyIconAndLabel(info.iconBitmap, info.title);
        setTag(info);
        // promiseStateChanged only forces a redraw; icon and label are applied either way.
        if (promiseStateChanged) {
            invalidate();
        }
    }

    private void applyIconAndLabel(Bitmap icon, CharSequence title) {
        // A null bitmap leaves the view with no icon, and onDraw then draws no corner mark, badge
        // or line.
        Drawable drawable = icon == null ? null : new BitmapDrawable(getResources(), icon);
        applyCompoundDrawables(drawable);
        // mTitle keeps the label even while it is hidden so setTextVisibility can put it back; the
        // content description always carries it, so a hidden label still has a spoken name.
        mTitle = title;
        setText(mTextVisible ? title : "");
        setContentDescription(title);
    }

    public void applyCompoundDrawables(Drawable icon) {
        mIcon = icon;
        if (icon != null) {
            // Bounds must be set before setCompoundDrawables, which draws by them. Truncated: 144
            // px at scale 0.9 gives 129 px.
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
        // Re-applies the present icon so its bounds take the new size; with no icon, only the
        // scale is kept for the next one.
        applyCompoundDrawables(mIcon);
    }

    public void setTextVisibility(boolean visible) {
        mTextVisible = visible;
        setText(visible ? mTitle : "");
    }

    // used by home
    /**
     * Shows the item's icon again after its app finished installing; with promiseStateChanged the
     * view is redrawn at once.
     */
    public void applyPromiseState(boolean promiseStateChanged) {
        Object tag = getTag();
        // Tags of any other type are ignored.
        if (tag instanceof ShortcutInfo) {
            applyFromShortcutInfo((ShortcutInfo) tag, promiseStateChanged);
        } else if (tag instanceof AppInfo) {
            applyFromApplicationInfo((AppInfo) tag);
        }
    }

    /** The drawer's label colour (ui_drawer_color, as the drawer settings write it); set by each new icon. */
    public static int sDrawerIconLabelColor = Color.WHITE;
    /** The colour labels take while the drawer's letter ruler points at them. */
    public static int dimmedColor = 0xFF9E9E9E;

    private Bitmap mCornerBitmap;
    private boolean mCornerIsAd;
    private boolean mBottomLine;
    private Paint mLinePaint;
    /** 0 = no badge, 1 = badge shown; animated between by applyBadgeState. */
    private float mBadgeScale;
    private int mBadgeCount;
    private Paint mBadgePaint;

    /**
     * Shows the notification dot when the popup data has a badge for the item; a change of state
     * is animated when asked and the icon is on screen.
     */
    public void applyBadgeState(ItemInfo itemInfo, boolean animate) {
        Launcher launcher = Launcher.getLauncher(getContext());
        // Read from the scale, so a dot still animating in or out counts as shown.
        boolean wasBadged = mBadgeScale > 0f;
        // With no popup data provider the item counts as having no badge.
        BadgeInfo badge = launcher.getPopupDataProvider() != null
                ? launcher.getPopupDataProvider().getBadgeInfoForItem(itemInfo) : null;
        boolean isBadged = badge != null;
        mBadgeCount = isBadged ? badge.getNotificationCount() : 0;
        // State unchanged: only the count may differ, so redraw without animating.
        if (wasBadged == isBadged) {
            invalidate();
            return;
        }
        float target = isBadged ? 1f : 0f;
        // Off-screen views jump straight to the end value. The animator starts from the current
        // scale, so reversing mid-way carries on from there.
        if (animate && isShown()) {
            ValueAnimator animator = ValueAnimator.ofFloat(mBadgeScale, target);
            animator.addUpdateListener(a -> {
                mBadgeScale = (float) a.getAnimatedValue();
                invalidate();
            });
            animator.start();
        } else {
            mBadgeScale = target;
            invalidate();
        }
    }

    /** A small mark drawn on the icon's top-right corner (new install or promoted app); null for none. */
    public void setCornerBitmap(Bitmap bitmap, boolean isAd) {
        // Bitmaps are compared by reference; a different object with the same pixels still
        // redraws.
        if (mCornerBitmap != bitmap || mCornerIsAd != isAd) {
            mCornerBitmap = bitmap;
            mCornerIsAd = isAd;
            invalidate();
        }
    }

    /** A thin line under the icon, closing the last row of suggestions. */
    public void setBottomLine(boolean show) {
        if (mBottomLine != show) {
            mBottomLine = show;
            invalidate();
        }
    }

    /** Applies the item again from its tag after a deferred change (e.g. a new icon). */
    public static void runDeferred(BubbleTextView view) {
        view.applyPromiseState(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mIcon == null) {
            return;
        }
        // Same size as the icon's bounds in applyCompoundDrawables, so the marks line up with the
        // drawn icon.
        int size = (int) (mIconSize * mIconScale);
        // the one-line label scrolls the view: the marks are drawn where its scroll puts the icon
        int left = getScrollX() + (getWidth() - size) / 2;
        int top = getScrollY() + getPaddingTop();
        if (mCornerBitmap != null) {
            // The mark is the icon's top-right third: a 129 px icon gives a 43 px square.
            int mark = size / 3;
            Rect dst = new Rect(left + size - mark, top, left + size, top + mark);
            canvas.drawBitmap(mCornerBitmap, null, dst, null);
        }
        if (mBadgeScale > 0f) {
            if (mBadgePaint == null) {
                mBadgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                mBadgePaint.setTextAlign(Paint.Align.CENTER);
            }
            // the notification count on the colour chosen in the badge settings
            mBadgePaint.setColor(app.dock.LauncherUtils.getBadgeColor(getContext()));
            // Grows with mBadgeScale up to 18% of the icon, about 23 px for 129 px; the circle
            // touches the icon's top and right edges.
            float radius = size * 0.18f * mBadgeScale;
            canvas.drawCircle(left + size - radius, top + radius, radius, mBadgePaint);
            // A count of 0 draws the dot without a number.
            if (mBadgeCount > 0) {
                mBadgePaint.setColor(Color.WHITE);
                mBadgePaint.setTextSize(radius * 1.4f);
                // The baseline at 1.5 radii puts the digits roughly level with the circle's
                // centre.
                canvas.drawText(String.valueOf(mBadgeCount), left + size - radius, top + radius * 1.5f, mBadgePaint);
            }
        }
        if (mBottomLine) {
            if (mLinePaint == null) {
                // Made once with the colour current then; a later change to sDrawerIconLabelColor
                // does not reach this view's line.
                mLinePaint = new Paint();
                mLinePaint.setColor(sDrawerIconLabelColor);
                // setColor also replaces alpha, so the alpha must come after it; 0x40 is 64 of
                // 255, about a quarter.
                mLinePaint.setAlpha(0x40);
                // One density-independent pixel thick.
                mLinePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
            }
            // One stroke width above the bottom edge, so the whole stroke stays inside the view.
            float y = getScrollY() + getHeight() - mLinePaint.getStrokeWidth();
            canvas.drawLine(getScrollX() + getPaddingLeft(), y, getScrollX() + getWidth() - getPaddingRight(), y, mLinePaint);
        }
    }

    private android.graphics.Paint mDecorPaint;
}
