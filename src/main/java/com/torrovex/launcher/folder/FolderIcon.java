package com.torrovex.launcher.folder;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welrovan.oreo.R;
import com.torrovex.launcher.CellLayout;
import com.torrovex.launcher.DeviceProfile;
import com.torrovex.launcher.FolderInfo;
import com.torrovex.launcher.Launcher;
import com.torrovex.launcher.ShortcutInfo;
import com.torrovex.launcher.badge.FolderBadgeInfo;

import storage.IconDatabase;

import java.util.ArrayList;
import java.util.Collections;

/**
 * A folder on the home screen: a tinted background with the first four icons drawn small in a
 * 2x2 grid and the folder's name below. A tap opens its Folder; it can also be expanded in place
 * to a bigger preview (FolderExpandLayout).
 */
public class FolderIcon extends FrameLayout implements FolderInfo.FolderListener {

    /**
     * Only this many items are drawn when collapsed. The 2x2 layout in dispatchDraw depends on it,
     * because a fifth item (index 4) would start a third row below the background.
     */
    private static final int MAX_PREVIEW_ITEMS = 4;
    /** Expand styles: 0 is a 3x3 grid two cells wide, 1 a row of four three cells wide. */
    private static final int EXPAND_GRID = 0;
    private static final int EXPAND_ROW = 1;

    public Folder mFolder;
    public FolderInfo mInfo;
    public PreviewBackground mBackground = new PreviewBackground();
    private Launcher mLauncher;
    private TextView mFolderName;
    private FolderExpandLayout mExpandLayout;
    private FolderBadgeInfo mBadgeInfo;
    private boolean mDrawLeaveBehind;
    private final ArrayList<PreviewItemDrawingParams> mPreviewItems = new ArrayList<>();

    public FolderIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    /** What a drag held over the icon runs: the folder opens and takes the drag. */
    public com.torrovex.launcher.OnAlarmListener newOpenAlarmListener() {
        return new Folder$13(this, 1);
    }

    /** Inflates a folder icon for the given parent; applyFolderInfo binds it. */
    public static FolderIcon createFolderIcon(Launcher launcher, ViewGroup group) {
        // The icon is inflated detached (attachToRoot false) so the caller can add it with cell
        // layout params of its own.
        FolderIcon icon = (FolderIcon) LayoutInflater.from(group.getContext())
                .inflate(R.layout.folder_icon, group, false);
        icon.mLauncher = launcher;
        icon.mFolderName = icon.findViewById(R.id.folder_icon_name);
        icon.mExpandLayout = icon.findViewById(R.id.folder_expand_layout);
        icon.setOnClickListener(launcher);
        icon.setOnLongClickListener(launcher);
        // Each icon owns its own Folder. The folder is given the workspace drag controller and a
        // link back to this icon.
        icon.mFolder = Folder.fromXml(launcher);
        icon.mFolder.setDragController(launcher.mWorkspace.mDragController);
        icon.mFolder.setFolderIcon(icon);
        return icon;
    }

    /** Binds the folder's info: title, preview colour (saved per folder id) and contents. */
    public void applyFolderInfo(Launcher launcher, FolderInfo info) {
        mLauncher = launcher;
        mInfo = info;
        setTag(info);
        // The icon colour picked in the open folder is stored per folder id and read back here.
        info.mFolderIconColor = IconDatabase.getInstance(launcher).getInt(0, "pref_folder_preview_icon",
                "folder_icon_color_" + info.id);
        mBackground.setContext(launcher);
        // A stored 0, which is also the default read when no colour was saved, is turned into the
        // translucent default by setBgColor.
        mBackground.setBgColor(info.mFolderIconColor);
        DeviceProfile grid = launcher.getDeviceProfile();
        // setup clamps the preview to min(availableSpace, iconSizePx), so here it is exactly the
        // icon size, and it is placed below this view's top padding.
        mBackground.setup(getResources().getDisplayMetrics(), grid, this, grid.iconSizePx, getPaddingTop());
        mFolderName.setText(info.title);
        setContentDescription(getContext().getString(R.string.folder_name_format, info.title));
        mFolder.bind(info);
        // Listening keeps the preview and the title in step with the folder's contents.
        // removeListeners detaches it again.
        info.addListener(this);
        updatePreviewItems();
        applyExpandState();
    }

    public void setBadgeInfo(FolderBadgeInfo badgeInfo) {
        mBadgeInfo = badgeInfo;
        invalidate();
    }

    public void removeListeners() {
        // mInfo stays null until applyFolderInfo has run.
        if (mInfo != null) {
            mInfo.removeListener(this);
            mInfo.removeListener(mFolder);
        }
    }

    /** While its folder is open the icon leaves an empty background behind. */
    public void drawLeaveBehindIfExists() {
        mDrawLeaveBehind = true;
        invalidate();
    }

    public void clearLeaveBehindIfExists() {
        mDrawLeaveBehind = false;
        invalidate();
    }

    /** Shows the folder as a larger preview spanning several cells. */
    public void expandFolder(int style) {
        // Style 1 gives three cells by one. Any other value, not just 0, gives two by two.
        mInfo.expandStyle = style;
        mInfo.spanX = style == EXPAND_ROW ? 3 : 2;
        mInfo.spanY = style == EXPAND_ROW ? 1 : 2;
        // The cell spans can only be updated once the icon sits in a cell layout. Otherwise only
        // the model spans change.
        if (getLayoutParams() instanceof CellLayout.LayoutParams) {
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) getLayoutParams();
            lp.cellHSpan = mInfo.spanX;
            lp.cellVSpan = mInfo.spanY;
        }
        mLauncher.getModelWriter().updateItemInDatabase(mInfo);
        applyExpandState();
    }

    /** Back to a one-cell folder icon. */
    public void collapseFolder() {
        // expandStyle is left unchanged. Only the spans decide whether the icon counts as
        // expanded.
        mInfo.spanX = 1;
        mInfo.spanY = 1;
        if (getLayoutParams() instanceof CellLayout.LayoutParams) {
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) getLayoutParams();
            lp.cellHSpan = 1;
            lp.cellVSpan = 1;
        }
        mLauncher.getModelWriter().updateItemInDatabase(mInfo);
        applyExpandState();
    }

    public boolean isExpanded() {
        // Any span above one counts as expanded, so a folder given a bigger span some other way
        // also gets the expanded layout.
        return mInfo != null && (mInfo.spanX > 1 || mInfo.spanY > 1);
    }

    private void applyExpandState() {
        // This is null when the inflated layout has no view with that id.
        if (mExpandLayout == null) {
            return;
        }
        if (isExpanded()) {
            mExpandLayout.setVisibility(VISIBLE);
            mExpandLayout.setupLayout(this);
            // The collapsed branch does not touch the name's visibility.
            mFolderName.setVisibility(VISIBLE);
        } else {
            mExpandLayout.setVisibility(GONE);
        }
        requestLayout();
        invalidate();
    }

    private void updatePreviewItems() {
        mPreviewItems.clear();
        // The contents are copied so that sorting does not reorder the folder's own list.
        ArrayList<ShortcutInfo> items = new ArrayList<>(mInfo.contents);
        Collections.sort(items, new Folder$21());
        // Only the first four sorted items are kept. An empty folder leaves the list empty, and
        // only the background is drawn.
        for (int i = 0; i < items.size() && i < MAX_PREVIEW_ITEMS; i++) {
            PreviewItemDrawingParams p = new PreviewItemDrawingParams();
            p.drawable = new android.graphics.drawable.BitmapDrawable(getResources(), items.get(i).iconBitmap);
            mPreviewItems.add(p);
        }
        // The expand layout is refreshed only while it is showing.
        if (mExpandLayout != null && isExpanded()) {
            mExpandLayout.notifyDataSetChanged();
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // When expanded, the expand layout child shows the contents, so nothing is drawn here.
        if (isExpanded()) {
            return;
        }
        mBackground.draw(canvas, getWidth());
        // While the folder is open, only the empty background is drawn.
        if (mDrawLeaveBehind) {
            return;
        }
        // The first four items sit in a 2x2 grid inside the background.
        RectF bounds = mBackground.getBounds(getWidth());
        // Example: a 100 px wide background gives pad 12 and cell (100 - 36) / 2 = 32. The icons
        // then start 12 and 56 px from the left and top edges of the background.
        float pad = bounds.width() * 0.12f;
        float cell = (bounds.width() - pad * 3) / 2f;
        for (int i = 0; i < mPreviewItems.size(); i++) {
            PreviewItemDrawingParams p = mPreviewItems.get(i);
            float left = bounds.left + pad + (i % 2) * (cell + pad);
            float top = bounds.top + pad + (i / 2) * (cell + pad);
            // The drawn position and size are stored on the params so they can be read back later.
            p.transX = left;
            p.transY = top;
            p.scale = cell;
            Drawable d = p.drawable;
            if (d != null) {
                // The int casts truncate, so an edge can be off by up to a pixel.
                d.setBounds((int) left, (int) top, (int) (left + cell), (int) (top + cell));
                d.draw(canvas);
            }
        }
    }

    // ---- FolderInfo.FolderListener ----

    @Override
    public void onAdd(ShortcutInfo item, int rank) {
        updatePreviewItems();
    }

    @Override
    public void onRemove(ShortcutInfo item) {
        updatePreviewItems();
    }

    @Override
    public void onTitleChanged(CharSequence title) {
        mFolderName.setText(title);
        setContentDescription(getContext().getString(R.string.folder_name_format, title));
    }

    @Override
    public void onItemsChanged(boolean animate) {
        updatePreviewItems();
    }

    /** Where one preview icon is drawn, and the animation moving it (null when still). */
    public static class PreviewItemDrawingParams {
        public float transX;
        public float transY;
        public float scale;
        public Drawable drawable;
        public ValueAnimator anim;
    }

    /**
     * The folder icon's background: a circle, a square or a rounded square in the folder colour.
     * It also grows as the "accept" ring when an item is dragged over a cell to make a folder.
     */
    public static class PreviewBackground {
        /**
         * This is near-white with alpha 0xCC, which is about 80% opaque.
         */
        private static final int DEFAULT_COLOR = 0xCCF5F5F5;
        /**
         * While a drop is being accepted, the background grows to 120% of its size.
         */
        private static final float ACCEPT_SCALE = 1.2f;

        public boolean isClipping = true;
        private Context mContext;
        private boolean mIsSquare;
        private boolean mIsRound;
        private int mBgColor = DEFAULT_COLOR;
        private int mPreviewSize;
        private int mBasePreviewOffsetY;
        private float mScale = 1f;
        private View mInvalidateDelegate;
        private CellLayout mDrawingLayout;
        private int mDelegateCellX;
        private int mDelegateCellY;
        private ValueAnimator mScaleAnimator;
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path mPath = new Path();

        public PreviewBackground() {
        }

        public void setContext(Context context) {
            mContext = context;
        }

        public void setIsSquare(boolean isSquare) {
            mIsSquare = isSquare;
        }

        public void setIsRound(boolean isRound) {
            mIsRound = isRound;
        }

        /** Sizes the preview to the available space, below the given top padding. */
        public void setup(DisplayMetrics dm, DeviceProfile grid, View invalidateDelegate, int availableSpace, int topPadding) {
            mInvalidateDelegate = invalidateDelegate;
            // The size is clamped to between 1 and iconSizePx. The lower limit of 1 keeps the
            // bounds from being empty.
            mPreviewSize = Math.max(1, Math.min(availableSpace, grid.iconSizePx));
            mBasePreviewOffsetY = topPadding;
        }

        /** A colour of 0 means the default translucent white. */
        public void setBgColor(int color) {
            // Exactly 0 (fully transparent) can never be set; it always falls back to the default.
            mBgColor = color == 0 ? DEFAULT_COLOR : color;
            invalidate();
        }

        public static void applyColor(PreviewBackground bg, int color) {
            bg.setBgColor(color);
        }

        public static void refresh(PreviewBackground bg) {
            bg.invalidate();
        }

        /**
         * This redraws the owning icon and also, once a drop has been accepted, the cell layout
         * that draws the ring.
         */
        private void invalidate() {
            if (mInvalidateDelegate != null) {
                mInvalidateDelegate.invalidate();
            }
            if (mDrawingLayout != null) {
                mDrawingLayout.invalidate();
            }
        }

        /**
         * Example: preview 100, scale 1.2 and width 150 give size 120, left 15 and top offset -
         * 10. The background grows around its resting centre.
         */
        RectF getBounds(int width) {
            float size = mPreviewSize * mScale;
            float left = (width - size) / 2f;
            float top = mBasePreviewOffsetY - (size - mPreviewSize) / 2f;
            return new RectF(left, top, left + size, top + size);
        }

        public void draw(Canvas canvas, int width) {
            RectF r = getBounds(width);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mBgColor);
            mPath.reset();
            // Square wins if both flags are set. With neither flag set the background is a circle.
            if (mIsSquare) {
                mPath.addRect(r, Path.Direction.CW);
            } else if (mIsRound) {
                // The corner radius is a quarter of the side: a 100 px side gives a radius of 25.
                float radius = r.width() / 4f;
                mPath.addRoundRect(r, radius, radius, Path.Direction.CW);
            } else {
                mPath.addOval(r, Path.Direction.CW);
            }
            canvas.drawPath(mPath, mPaint);
        }

        /** Grows the background over the given cell to show that a drop there makes a folder. */
        public void animateToAccept(int cellX, int cellY, CellLayout layout) {
            // The layout and cell are kept so the layout can draw the ring at that cell; getCellX
            // and getCellY return them.
            mDrawingLayout = layout;
            mDelegateCellX = cellX;
            mDelegateCellY = cellY;
            layout.addFolderBackground(this);
            animateScale(ACCEPT_SCALE);
        }

        public void animateToRest() {
            // mDrawingLayout is not cleared afterwards, so invalidate still refreshes that layout
            // too.
            if (mDrawingLayout != null) {
                mDrawingLayout.removeFolderBackground(this);
            }
            animateScale(1f);
        }

        private void animateScale(float to) {
            // The running animation is cancelled so two animators never both write mScale. The new
            // one starts from the current mScale, so a reversal mid-way does not jump.
            if (mScaleAnimator != null) {
                mScaleAnimator.cancel();
            }
            mScaleAnimator = ValueAnimator.ofFloat(mScale, to);
            // The animation lasts 100 ms.
            mScaleAnimator.setDuration(100);
            mScaleAnimator.addUpdateListener(a -> {
                mScale = (Float) a.getAnimatedValue();
                new Folder$7(this, 2).run();
            });
            mScaleAnimator.start();
        }

        public int getCellX() {
            return mDelegateCellX;
        }

        public int getCellY() {
            return mDelegateCellY;
        }
    }
}
