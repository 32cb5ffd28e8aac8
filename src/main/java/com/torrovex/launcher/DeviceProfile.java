package com.torrovex.launcher;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.welrovan.oreo.R;

/**
 * The pixel sizes of the home screen for the current display and orientation.
 */
public class DeviceProfile {
    public final InvariantDeviceProfile inv;
    public final int widthPx;
    public final int heightPx;
    public final boolean isLandscape;
    public final int edgeMarginPx;

    public final int iconSizePx;
    public final int iconTextSizePx;
    public final int iconDrawablePaddingPx;
    /** The user's text size factor for desktop labels. */
    public float iconTextSizeScale = 1f;

    public final int hotseatBarHeightPx;
    public final int hotseatCellWidthPx;

    public final int allAppsIconSizePx;
    public final int allAppsNumCols;
    /** The user's icon size factor in the drawer (ui_drawer_icon_scale, percent). */
    public float allAppsIconSizePxScale = 1f;

    public DeviceProfile(Context context, InvariantDeviceProfile inv) {
        this.inv = inv;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        widthPx = dm.widthPixels;
        heightPx = dm.heightPixels;
        isLandscape = context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
        edgeMarginPx = dpToPx(8, dm);
        // In sp, so the label follows the system font scale.
        iconTextSizePx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, inv.iconTextSize, dm);
        iconDrawablePaddingPx = dpToPx(4, dm);
        // the icon shrinks when a workspace cell, or the dock above its search box, can't hold it
        // above its label
        Resources res = context.getResources();
        int workspaceHeight = heightPx - res.getDimensionPixelSize(R.dimen.workspace_bottom_margin)
                - res.getDimensionPixelSize(R.dimen.drop_target_bar_height);
        // A cell is the smaller of one workspace row and the dock minus its search box. Example:
        // 1720 px of workspace over 5 rows gives 344. max(1, ...) keeps zero rows from dividing by
        // zero.
        int cellHeight = Math.min(workspaceHeight / Math.max(1, inv.numRows),
                res.getDimensionPixelSize(R.dimen.hotseat_height) - res.getDimensionPixelSize(R.dimen.hotseat_search_height));
        // Room under the icon. The 1.4 factor allows a line height above the text size, e.g. 42 px
        // text takes 58.
        int labelHeight = res.getDimensionPixelSize(R.dimen.icon_padding_top) + iconDrawablePaddingPx
                + (int) (iconTextSizePx * 1.4f);
        // Never below 1 px, so a very small cell can't give a zero or negative icon.
        iconSizePx = Math.max(1, Math.min(dpToPx(inv.iconSize, dm), cellHeight - labelHeight));
        // Icon plus a margin on each side plus one label line, e.g. 144 + 2*22 + 11 + 42 = 241.
        hotseatBarHeightPx = iconSizePx + 2 * edgeMarginPx + iconDrawablePaddingPx + iconTextSizePx;
        // At least one column, so zero hotseat icons can't divide by zero.
        hotseatCellWidthPx = widthPx / Math.max(1, inv.numHotseatIcons);
        allAppsIconSizePx = iconSizePx;
        allAppsNumCols = inv.numAllAppsColumns;
        // Stored as a whole percent: the default 100 gives 1.0, and 85 gives 0.85.
        int scale = PreferenceManager.getDefaultSharedPreferences(context).getInt("ui_drawer_icon_scale", 100);
        allAppsIconSizePxScale = scale / 100f;
    }

    private static int dpToPx(float dp, DisplayMetrics dm) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, dm));
    }

    /** In landscape on a phone the hotseat stands at the side as a vertical bar. */
    public boolean isVerticalBarLayout() {
        return isLandscape;
    }
}
