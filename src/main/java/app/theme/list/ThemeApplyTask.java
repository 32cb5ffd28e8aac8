/*
 * Applies a theme in up to two passes posted on the activity's window handler. The first pass
 * looks up the theme package's "theme_wallpaper" string and resolves it to a drawable in that
 * package. Unless skipPreview is already set, it hands that drawable to the wallpaper helper and
 * reschedules itself after 500 ms. A pass that applies no wallpaper clears skipPreview. If the
 * theme is not yet marked applied, it then broadcasts an apply intent limited to this app's own
 * package and marks the theme applied.
 */
package app.theme.list;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import com.welrovan.theme.store.ThemeApplyActivity;
import model.ThemeInfo;
import theme.util.NetworkUtils;

public final class ThemeApplyTask implements Runnable {
    public final ThemeApplyActivity activity;
    public final int position;

    public ThemeApplyTask(ThemeApplyActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void run() {
        ThemeInfo theme = activity.theme;
        String pkg = theme.packageName;
        boolean wallpaperApplied = false;
        try {
            // Lookup failures, such as a missing package or resource, are caught and logged, and
            // control falls through to the broadcast path.
            Context themePkgContext = activity.createPackageContext(pkg, Context.CONTEXT_IGNORE_SECURITY);
            Resources themeRes = themePkgContext.getResources();
            int strId = themeRes.getIdentifier("theme_wallpaper", "string", pkg);
            if (strId > 0) {
                String drawableName = themeRes.getString(strId);
                int w = themeRes.getIdentifier(drawableName, "drawable", pkg);
                if (w > 0 && !activity.skipPreview) {
                    NetworkUtils.applyThemeWallpaper(activity, themeRes, w);
                    wallpaperApplied = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (wallpaperApplied) {
            // run again shortly; the next pass sends the apply broadcast
            activity.skipPreview = true;
            activity.getWindow().getDecorView().getHandler().postDelayed(this, 500L);
            return;
        }
        activity.skipPreview = false;
        try {
            // Because isApplied is set right after the broadcast, later runs on the same ThemeInfo
            // send nothing while it stays true.
            if (theme.isApplied) return;
            Intent intent = new Intent(activity.getPackageName() + ".ACTION_APPLY_THEME");
            intent.putExtra("EXTRA_THEME_PKG", theme.packageName);
            intent.putExtra("EXTRA_THEME_NAME", theme.name);
            String shape = activity.currentIconShape;
            // The icon shape extras are added only when a shape has been chosen.
            if (shape != null) {
                intent.putExtra("EXTRA_THEME_ICONSHAPE", shape);
                intent.putExtra("EXTRA_THEME_ICONSHAPE_FILL_ALL", activity.iconShapeFill);
            }
            intent.setPackage(activity.getPackageName());
            intent.putExtra("theme_data", activity.theme);
            intent.putExtra("position", position);
            activity.sendBroadcast(intent);
            theme.isApplied = true;
        } catch (Exception e) {
        }
    }
}
