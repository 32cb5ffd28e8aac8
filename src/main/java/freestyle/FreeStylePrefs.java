package freestyle;

import android.content.Context;
import android.content.SharedPreferences;

/** The free-style widgets' settings, one set per style id (the widget id). */
public final class FreeStylePrefs {
    public static final String PREFS_NAME = "free_style_prefs";

    private FreeStylePrefs() {
    }

    /**
     * One private file holds all widgets. Keys carry the style id, e.g. style_42 for widget 42.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** The custom style's apps as JSON (a list of flattened component names), or "". */
    public static void saveItems(Context context, int styleId, String itemsJson) {
        // apply writes asynchronously; a read right after it in this process still sees the new
        // value.
        prefs(context).edit().putString("items_" + styleId, itemsJson).apply();
    }

    /**
     * Returns an empty string when nothing was saved, and CustomStyleController then starts with
     * an empty list.
     */
    public static String getItems(Context context, int styleId) {
        return prefs(context).getString("items_" + styleId, "");
    }

    public static void saveStyle(Context context, int styleId, int style) {
        prefs(context).edit().putInt("style_" + styleId, style).apply();
    }

    /** The chosen style, or -1 when none was chosen yet. */
    public static int getStyle(Context context, int styleId) {
        return prefs(context).getInt("style_" + styleId, -1);
    }

    /** The animation option. */
    public static void saveOption(Context context, int styleId, int option) {
        prefs(context).edit().putInt("option_" + styleId, option).apply();
    }

    public static int getOption(Context context, int styleId) {
        // Returns 0 when no option was saved.
        return prefs(context).getInt("option_" + styleId, 0);
    }

    public static void saveItemCount(Context context, int styleId, int count) {
        prefs(context).edit().putInt("item_count_" + styleId, count).apply();
    }

    public static void markSaved(Context context, int styleId) {
        prefs(context).edit().putBoolean("saved_" + styleId, true).apply();
    }

    /** The icon size in percent of the style's own size. */
    public static void savePercent(Context context, int styleId, int percent) {
        prefs(context).edit().putInt("percent_" + styleId, percent).apply();
    }

    /**
     * Defaults to 100, the style's own size.
     */
    public static int getPercent(Context context, int styleId) {
        return prefs(context).getInt("percent_" + styleId, 100);
    }

    public static void saveEnabled(Context context, int styleId, boolean enabled) {
        prefs(context).edit().putBoolean("enabled_" + styleId, enabled).apply();
    }

    public static boolean isEnabled(Context context, int styleId) {
        // Off until saveEnabled is called with true.
        return prefs(context).getBoolean("enabled_" + styleId, false);
    }
}
