/*
 * Builds one text row per shortcut that applies to the pressed item and adds itself to the
 * launcher's drag layer at a fixed width. It then measures itself and places itself against the
 * pressed view. That placement records mIsAboveIcon and the arrow's x offset, which dispatchDraw
 * uses to draw a triangle from the menu's edge toward the view. The static show methods won't open
 * a second menu while one is open; the pre-drag condition and handleClose take the menu down
 * again.
 */
package com.torrovex.launcher.popup;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torrovex.launcher.AbstractFloatingView;
import com.torrovex.launcher.BubbleTextView;
import com.torrovex.launcher.ItemInfo;
import com.torrovex.launcher.Launcher;
import com.torrovex.launcher.Utilities;
import com.torrovex.launcher.dragndrop.DragLayer;

import com.welrovan.oreo.R;
import java.util.ArrayList;
import java.util.List;

/**
 * The menu that opens over an icon on a long press: one row per system shortcut that applies to
 * the item (app info, uninstall, select, widgets...), with an arrow pointing at the icon. It sits
 * above the icon when there is room, else below it.
 */
public class PopupContainerWithArrow extends AbstractFloatingView {
    private static final int ARROW_HEIGHT_DP = 8;
    private static final int ROW_HEIGHT_DP = 48;
    private static final int WIDTH_DP = 200;

    /** Whether the menu was placed above the icon (the arrow then points down). */
    public boolean mIsAboveIcon;
    private final Launcher mLauncher;
    private final Paint mArrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mArrowPath = new Path();
    private final int mArrowHeight;
    private View mOriginalIcon;
    private float mArrowCenterX;

    public PopupContainerWithArrow(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The arrow paint uses the same white as the rounded background so the triangle looks like
        // part of the menu.
        mLauncher = Launcher.getLauncher(context);
        setOrientation(VERTICAL);
        setWillNotDraw(false);
        // The arrow's height in pixels; dispatchDraw also uses it as half the arrow's base width,
        // and it is the gap left between menu and icon.
        mArrowHeight = Utilities.pxFromDp(ARROW_HEIGHT_DP, getResources().getDisplayMetrics());
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xFFFFFFFF);
        bg.setCornerRadius(Utilities.pxFromDp(12, getResources().getDisplayMetrics()));
        setBackground(bg);
        mArrowPaint.setColor(0xFFFFFFFF);
    }

    /** Opens the menu for the icon; null when one is already open or nothing applies. */
    public static PopupContainerWithArrow showForIcon(BubbleTextView icon) {
        Launcher launcher = Launcher.getLauncher(icon.getContext());
        // Refuses when there is no launcher or drag layer, when another arrow popup is already
        // open, or when the icon's tag isn't an item; in these cases the icon also gives up focus.
        if (launcher == null || launcher.getDragLayer() == null
                || getOpenView(TYPE_POPUP_CONTAINER_WITH_ARROW, launcher) != null
                || !(icon.getTag() instanceof ItemInfo)) {
            icon.clearFocus();
            return null;
        }
        ItemInfo info = (ItemInfo) icon.getTag();
        // A new data provider is built for each open; an empty list means no menu and a null
        // result.
        ArrayList<SystemShortcut> shortcuts = new PopupDataProvider(launcher).getEnabledSystemShortcutsForItem(info, icon);
        if (shortcuts.isEmpty()) {
            return null;
        }
        PopupContainerWithArrow container = new PopupContainerWithArrow(launcher, null);
        container.populateAndShow(icon, info, shortcuts);
        return container;
    }

    /** Opens the folder's menu (expand, collapse) from getEnabledSystemShortcutsForFolderInfo. */
    public static PopupContainerWithArrow showForFolder(com.torrovex.launcher.folder.FolderIcon icon) {
        Launcher launcher = Launcher.getLauncher(icon.getContext());
        // Same refusal rules as showForIcon, except the drag layer isn't checked and the folder
        // icon keeps its focus.
        if (launcher == null || getOpenView(TYPE_POPUP_CONTAINER_WITH_ARROW, launcher) != null
                || !(icon.getTag() instanceof ItemInfo)) {
            return null;
        }
        ItemInfo info = (ItemInfo) icon.getTag();
        ArrayList<SystemShortcut> shortcuts = new PopupDataProvider(launcher).getEnabledSystemShortcutsForFolderInfo(info, icon);
        if (shortcuts.isEmpty()) {
            return null;
        }
        PopupContainerWithArrow container = new PopupContainerWithArrow(launcher, null);
        container.populateAndShow(icon, info, shortcuts);
        return container;
    }

    private void populateAndShow(View originalIcon, ItemInfo info, List<SystemShortcut> shortcuts) {
        mOriginalIcon = originalIcon;
        Context context = getContext();
        int rowHeight = Utilities.pxFromDp(ROW_HEIGHT_DP, getResources().getDisplayMetrics());
        int padding = Utilities.pxFromDp(16, getResources().getDisplayMetrics());
        for (SystemShortcut shortcut : shortcuts) {
            View.OnClickListener listener = shortcut.getOnClickListener(originalIcon, info, mLauncher);
            // A null listener means the shortcut doesn't apply to this item, so no row is made for
            // it.
            if (listener == null) {
                continue;
            }
            TextView row = new TextView(context);
            row.setText(shortcut.getLabel(context));
            row.setTextColor(0xDE000000);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, 0, padding, 0);
            row.setCompoundDrawablePadding(padding);
            Drawable icon = shortcut.getIcon(context);
            if (icon != null) {
                int size = Utilities.pxFromDp(20, getResources().getDisplayMetrics());
                icon.setBounds(0, 0, size, size);
                // The relative form puts the 20dp icon on the start side, which is the right side
                // in right-to-left layouts.
                row.setCompoundDrawablesRelative(icon, null, null, null);
            }
            // Each row is tagged with its shortcut so other code can tell which entry a row stands
            // for.
            row.setTag(shortcut);
            row.setOnClickListener(listener);
            addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
        }
        DragLayer dragLayer = mLauncher.getDragLayer();
        int width = Utilities.pxFromDp(WIDTH_DP, getResources().getDisplayMetrics());
        dragLayer.addView(this, new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Marked open before placement, so from here getOpenView finds this popup and blocks
        // another one.
        mIsOpen = true;
        orientAboutIcon(dragLayer, width);
    }

    /** Places the menu over (or under) the icon, kept inside the drag layer. */
    private void orientAboutIcon(DragLayer dragLayer, int width) {
        // The popup hasn't been laid out yet, so it is measured by hand at its fixed width with
        // unlimited height to learn how tall its rows make it.
        measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.UNSPECIFIED);
        int height = getMeasuredHeight();
        int[] pos = new int[2];
        Utilities.getDescendantCoordRelativeToAncestor(mOriginalIcon, dragLayer, pos, false);
        int iconWidth = mOriginalIcon.getWidth();
        int iconHeight = mOriginalIcon.getHeight();
        // Centres the menu over the icon, then clamps it inside the drag layer. Example: icon at
        // x=300, 100px wide, menu 400px wide gives x = 300 - 150 = 150; in a 500px layer it would
        // be clamped to 100.
        float x = pos[0] + (iconWidth - width) / 2f;
        x = Math.max(0, Math.min(x, dragLayer.getWidth() - width));
        float y = pos[1] - height - mArrowHeight;
        // Above is chosen when the menu plus arrow fit above the icon's top. Example: icon top at
        // 500, menu 288px, arrow 16px gives y = 196, so above; with the icon top at 200, y = -104,
        // so the menu goes below the icon.
        mIsAboveIcon = y >= 0;
        if (!mIsAboveIcon) {
            y = pos[1] + iconHeight + mArrowHeight;
        }
        setX(x);
        setY(y);
        // The arrow's x is kept relative to the menu so it still points at the icon's centre after
        // clamping; in the first example, 300 + 50 - 150 = 200.
        mArrowCenterX = pos[0] + iconWidth / 2f - x;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first so the arrow is painted over them.
        super.dispatchDraw(canvas);
        if (mOriginalIcon == null) {
            return;
        }
        // The arrow hangs outside the menu's bounds, toward the icon.
        mArrowPath.reset();
        // Half the base equals the arrow's height, so the triangle is twice as wide as it is tall.
        float half = mArrowHeight;
        if (mIsAboveIcon) {
            float top = getHeight();
            mArrowPath.moveTo(mArrowCenterX - half, top);
            mArrowPath.lineTo(mArrowCenterX + half, top);
            mArrowPath.lineTo(mArrowCenterX, top + mArrowHeight);
        } else {
            mArrowPath.moveTo(mArrowCenterX - half, 0);
            mArrowPath.lineTo(mArrowCenterX + half, 0);
            mArrowPath.lineTo(mArrowCenterX, -mArrowHeight);
        }
        mArrowPath.close();
        canvas.drawPath(mArrowPath, mArrowPaint);
    }

    /**
     * Holds a drag started with the long press back until the finger moves past the threshold;
     * then the menu closes and the icon hides for the drag.
     */
    public com.torrovex.launcher.dragndrop.DragOptions.PreDragCondition createPreDragCondition() {
        return new com.torrovex.launcher.dragndrop.DragOptions.PreDragCondition() {
            @Override
            public boolean shouldStartDrag(double distanceDragged) {
                // The threshold is read from resources on each check; distances at or below it
                // keep the long press as a menu rather than a drag.
                return distanceDragged > getResources().getDimensionPixelSize(R.dimen.deep_shortcuts_start_drag_threshold);
            }

            @Override
            public void onPreDragStart(com.torrovex.launcher.DropTarget.DragObject dragObject) {
            }

            @Override
            public void onPreDragEnd(com.torrovex.launcher.DropTarget.DragObject dragObject, boolean dragStarted) {
                if (dragStarted) {
                    close(false);
                    // After a drag has begun, the menu is removed at once without a fade and the
                    // pressed icon is hidden.
                    mOriginalIcon.setVisibility(INVISIBLE);
                }
            }
        };
    }

    @Override
    protected void handleClose(boolean animate) {
        // Nothing to do when the popup was never added or has already been removed.
        final ViewGroup parent = getParent() instanceof ViewGroup ? (ViewGroup) getParent() : null;
        if (parent == null) {
            return;
        }
        if (animate) {
            // The parent is captured before the fade so the end action can remove the view from it
            // once the 150ms fade is done.
            animate().alpha(0f).setDuration(150).withEndAction(() -> parent.removeView(this)).start();
        } else {
            parent.removeView(this);
        }
    }

    @Override
    protected boolean isOfType(int type) {
        // A bit test, so a query mixing several type flags matches whenever the popup flag is
        // among them.
        return (type & TYPE_POPUP_CONTAINER_WITH_ARROW) != 0;
    }
}
