/*
 * Holds the home-screen grid and icon sizes, read once at construction. The workspace grid comes
 * from the ui_desktop_grid_layout text, and the drawer grid from two integer preferences that
 * default to the workspace grid. The icon bitmap size and load density are derived from the fixed
 * 56 dp icon size. getDeviceProfile caches a DeviceProfile built from these values and makes a new
 * one only when the orientation differs from the cached one's.
 */
package com.torrovex.launcher;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * The grid and icon sizes of the home screen, the same in every orientation.
 */
public class InvariantDeviceProfile {
    private static final float ICON_SIZE_DP = 56f;
    private static final float ICON_TEXT_SIZE_SP = 12f;

    /** Workspace rows and columns; ui_desktop_grid_layout holds them as "rows x columns". */
    public int numRows = 5;
    public int numColumns = 4;
    public int numHotseatIcons = 5;
    /** Drawer grid of the paged drawer. */
    public int numAllAppsRows;
    public int numAllAppsColumns;
    public float iconSize = ICON_SIZE_DP;
    public float iconTextSize = ICON_TEXT_SIZE_SP;
    public int iconBitmapSize;
    /** The density to load app icons at, so they fill {@link #iconBitmapSize}. */
    public int fillResIconDpi;

    private DeviceProfile mDeviceProfile;

    public InvariantDeviceProfile(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        String grid = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("ui_desktop_grid_layout", null);
        // A missing or malformed setting keeps the 5x4 default.
        int[] rowsColumns = parseGrid(grid);
        if (rowsColumns != null) {
            numRows = rowsColumns[0];
            numColumns = rowsColumns[1];
        }
        numAllAppsRows = PreferenceManager.getDefaultSharedPreferences(context)
                .getInt("pref_drawer_grid_row_size", numRows);
        numAllAppsColumns = PreferenceManager.getDefaultSharedPreferences(context)
                .getInt("pref_drawer_grid_cloumn_size", numColumns);
        // For example, at a display scale of 2.625, 56 dp gives exactly 147, so iconBitmapSize is
        // 147 px.
        iconBitmapSize = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, iconSize, dm));
        fillResIconDpi = getLauncherIconDensity(iconBitmapSize);
    }

    /** Reads "5x4" (or "5×4", "5*4") as rows and columns; null when the text is not such a grid. */
    static int[] parseGrid(String grid) {
        if (TextUtils.isEmpty(grid)) {
            return null;
        }
        // The separator is any one of x, ×, X or *, with optional spaces, so "5 x 4" gives ["5",
        // "4"], while "5x4x3" gives three parts and null.
        String[] parts = grid.trim().split("\\s*[x×X*]\\s*");
        if (parts.length != 2) {
            return null;
        }
        try {
            int rows = Integer.parseInt(parts[0]);
            int columns = Integer.parseInt(parts[1]);
            // Zero or negative counts, as in "0x4", also give null.
            return rows > 0 && columns > 0 ? new int[] {rows, columns} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static int getLauncherIconDensity(int requiredSize) {
        int[] densityBuckets = {
                DisplayMetrics.DENSITY_LOW, DisplayMetrics.DENSITY_MEDIUM, DisplayMetrics.DENSITY_TV,
                DisplayMetrics.DENSITY_HIGH, DisplayMetrics.DENSITY_XHIGH, DisplayMetrics.DENSITY_XXHIGH,
                DisplayMetrics.DENSITY_XXXHIGH
        };
        int density = DisplayMetrics.DENSITY_XXXHIGH;
        // Walking from the highest bucket down and overwriting leaves the lowest density whose 48
        // dp icon still covers the required size. For 147 px, XXHIGH gives 144 (too small) and
        // XXXHIGH gives 192, so the result is XXXHIGH. When no bucket is large enough, XXXHIGH
        // stays.
        for (int i = densityBuckets.length - 1; i >= 0; i--) {
            // a 48dp launcher icon at this density
            float expectedSize = 48f * densityBuckets[i] / DisplayMetrics.DENSITY_DEFAULT;
            if (expectedSize >= requiredSize) {
                density = densityBuckets[i];
            }
        }
        return density;
    }

    public DeviceProfile getDeviceProfile(Context context) {
        boolean landscape = context.getResources().getConfiguration().orientation
                == android.content.res.Configuration.ORIENTATION_LANDSCAPE;
        // Only a change of orientation since the last call rebuilds the profile; otherwise the
        // same object is returned.
        if (mDeviceProfile == null || mDeviceProfile.isLandscape != landscape) {
            mDeviceProfile = new DeviceProfile(context, this);
        }
        return mDeviceProfile;
    }
}
