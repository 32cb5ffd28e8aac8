/*
 * Defers a small set of UI and rendering actions. The constructor stores a target object and an
 * integer type. `run` casts the target to the class that type expects and performs that one
 * action. Both fields are final, so every run of one instance takes the same branch on the same
 * target.
 */
package app.action;

import android.view.View;
import android.view.ViewGroup;


import com.welrovan.auto.wallpaper.render.BitmapRegionLoader;
import com.welrovan.auto.wallpaper.render.DemoRenderController;
import com.welrovan.auto.wallpaper.render.RenderController;
import com.welrovan.auto.wallpaper.settings.AboutActivity;
import com.welrovan.auto.wallpaper.util.AnimatedMuzeiLogoFragment;
import com.welrovan.auto.wallpaper.util.AnimatedMuzeiLogoView;
import com.welrovan.oreo.R;
import com.welrovan.sidebar.SidebarContainerView;
import com.welrovan.theme.store.MineThemeView;
import com.welrovan.theme.store.ThemeEachCategoryActivity;
import com.midelor.launcherguide.BringToFrontActivity;
import com.torrovex.launcher.IconCache;
import com.torrovex.launcher.graphics.PreviewSurfaceRenderer;
import com.torrovex.launcher.welcomeguide.LauncherLoadingTermsView;

import launcher.WallpaperChangeListener;

// Runs one of several deferred actions on the given target, chosen by type.
public final class TaskRunnable implements Runnable {
    /**
     * Selects the branch in `run`. Any value without its own case, such as 1, 7 or 25, falls to
     * the default theme-list load.
     */
    public final int type;
    /**
     * Must be an instance of the class the chosen branch casts to, or `run` throws
     * `ClassCastException`.
     */
    public final Object target;

    public TaskRunnable(Object obj, int type) {
        this.type = type;
        this.target = obj;
    }

    @Override
    public final void run() {
        Object receiver = target;
        switch (type) {
            // Type 0 only closes the activity.
            case 0 -> ((BringToFrontActivity) receiver).finish();
            case 6 -> {
                // Posted 10 seconds after ThemeActionReceiver shows the category's loading dialog:
                // a dialog still up then is closed, and cleared so a later broadcast can show it again.
                ThemeEachCategoryActivity categoryActivity = (ThemeEachCategoryActivity) receiver;
                if (categoryActivity.progressDialog != null && categoryActivity.progressDialog.isShowing() && !categoryActivity.isFinishing()) {
                    categoryActivity.progressDialog.dismiss();
                }
                categoryActivity.progressDialog = null;
            }
            case 19 -> ((DemoRenderController) receiver).renderer.setFlags(true, false);
            case 20 -> {
                RenderController renderController = (RenderController) receiver;
                // The pending loader is handed to the renderer once and then cleared, so a
                // repeated run finds null and does nothing.
                BitmapRegionLoader bitmapRegionLoader = renderController.pendingLoader;
                if (bitmapRegionLoader != null) {
                    renderController.renderer.setBitmapRegionLoader(bitmapRegionLoader);
                    renderController.pendingLoader = null;
                }
            }
            case 21 -> {
                // `findFragmentById` returns null when no fragment with that id is found, and in
                // that case nothing is started.
                AnimatedMuzeiLogoFragment animatedMuzeiLogoFragment = (AnimatedMuzeiLogoFragment) ((AboutActivity) receiver).getSupportFragmentManager().findFragmentById(R.id.animated_logo_fragment);
                if (animatedMuzeiLogoFragment != null) {
                    AnimatedMuzeiLogoView animatedMuzeiLogoView = animatedMuzeiLogoFragment.logoView;
                    // The start time is reset to now before the state change, and
                    // `postInvalidateOnAnimation` schedules a redraw on the next animation frame.
                    animatedMuzeiLogoView.startTime = System.currentTimeMillis();
                    animatedMuzeiLogoView.setState(1);
                    animatedMuzeiLogoView.postInvalidateOnAnimation();
                }
            }
            case 22 -> {
                SidebarContainerView sidebarContainerView = (SidebarContainerView) receiver;
                // The sidebar is closed first. Then the overlay is detached from its parent and
                // its reference dropped, so a second run skips the removal.
                sidebarContainerView.close();
                View view = sidebarContainerView.overlayView;
                if (view != null) {
                    ((ViewGroup) view.getParent()).removeView(sidebarContainerView.overlayView);
                    sidebarContainerView.overlayView = null;
                }
            }
            case 23 -> IconCache.initTheme((IconCache) receiver);
            case 24 -> ((PreviewSurfaceRenderer) receiver).destroy();
            case 26 -> ((WallpaperChangeListener) receiver).onWallpaperChange();
            case  27 -> LauncherLoadingTermsView.initAnalytics((LauncherLoadingTermsView) receiver);
            // Catches every type not listed above, so any unexpected type still casts the target
            // to `MineThemeView`.
            default -> MineThemeView.loadThemeList((MineThemeView) receiver);
        }
    }
}
