package utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;

import com.torrovex.launcher.util.Themes;

/**
 * Sizes and colours for the sidebar's cards.
 */
public final class DisplayUtils {
    /** Themes.getDarkModeColor's kind for the desktop main colour. */
    private static final int COLOR_MODE_DESKTOP = 1;

    private DisplayUtils() {
    }

    /**
     * This rounds to the nearest pixel: 1.5 dp at density 2.0 gives 3 px, and 1.3 dp at density
     * 1.5 gives 2 px.
     */
    public static int dpToPx(float dp, DisplayMetrics metrics) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics));
    }

    /**
     * The user's colour for the sidebar's text and dividers: the desktop main colour of the theme
     * settings' colour mode; -1 when colour mode is off or no colour was chosen.
     */
    public static int getTextColor(Context context) {
        return Themes.getDarkModeColor(context, COLOR_MODE_DESKTOP);
    }

    /**
     * This and getCustomTextColor both return getTextColor, so all three always agree.
     */
    public static int getThemeColor(Context context) {
        return getTextColor(context);
    }

    public static int getCustomTextColor(Context context) {
        return getTextColor(context);
    }

    /** The first colour's RGB with the second colour's alpha (a tint at the second's strength). */
    public static int blendColor(int color, int base) {
        // For example, color 0x80FF0000 and base 0x40000000 give 0x40FF0000, since the first
        // colour's own alpha is dropped.
        return (base & 0xFF000000) | (color & 0x00FFFFFF);
    }

    /**
     * blendColors and mixColor give the same result as blendColor.
     */
    public static int blendColors(int color, int base) {
        return blendColor(color, base);
    }

    public static int mixColor(int color, int base) {
        return blendColor(color, base);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        // setStatusBarColor only shows while the window draws the system bar backgrounds, hence
        // the flag.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier gives 0 when the platform has no such dimension, and the height is then
        // taken as 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
