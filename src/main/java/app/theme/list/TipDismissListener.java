package app.theme.list;

import android.content.SharedPreferences;
import android.view.View;

import com.welrovan.theme.store.WallpaperSetActivity;

/**
 * Turns off the first-run wallpaper tip for good by clearing its preference flag, then hides the
 * tip view.
 */
public final class TipDismissListener implements View.OnClickListener {
    public final SharedPreferences prefs;

    public final View tipView;

    public TipDismissListener(SharedPreferences prefs, View tipView) {
        this.prefs = prefs;
        this.tipView = tipView;
    }

    @Override
    public final void onClick(View v) {
        int defaultValue = WallpaperSetActivity.defaultIndex;
        // commit() writes synchronously, so the flag is stored before the tip disappears.
        prefs.edit().putBoolean("is_first_wallpaper_tips", false).commit();
        tipView.setVisibility(View.GONE);
    }
}
