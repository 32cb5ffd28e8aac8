package clicklisteners;

import android.view.View;
import android.view.ViewGroup;

import com.android.wallpaperpicker.WallpaperPickerActivity;

import wallpaperitems.StoreItemTag;
import wallpaperitems.ThemePreviewView;

/**
 * Click handler for the wallpaper picker screen; one instance serves several buttons, chosen by
 * the mode passed in.
 */
public final class WallpaperPickerClickListener implements View.OnClickListener {
    public final WallpaperPickerActivity activity;
    public final int mode;

    public WallpaperPickerClickListener(WallpaperPickerActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        WallpaperPickerActivity activity = this.activity;
        // Mode 0 applies the current selection; every other mode value falls through to the
        // list/preview toggle.
        switch (mode) {
            case 0:
                // Hide the strip and apply the selected tile once a source is loaded
                if (!(activity.k == null || activity.currentLoadRequest == null || activity.currentLoadRequest.result == null)) {
                    activity.n_3.setVisibility(View.GONE);
                    // This view may be absent, so it is only hidden when present.
                    View view2 = activity.d_3;
                    if (view2 != null) {
                        view2.setVisibility(View.GONE);
                    }
                    ((StoreItemTag) activity.k.getTag()).apply(activity);
                }
                return;
            default:
                // Toggle between the wallpaper list and the theme preview
                WallpaperPickerActivity wallpaperPickerActivity = this.activity;
                // The branch tests u but the opposite branch sets t, so these two flags can drift
                // apart; u is only cleared here.
                if (wallpaperPickerActivity.u) {
                    wallpaperPickerActivity.l.setVisibility(View.GONE);
                    wallpaperPickerActivity.z.setVisibility(View.GONE);
                    wallpaperPickerActivity.A.setVisibility(View.GONE);
                    wallpaperPickerActivity.x.setVisibility(View.GONE);
                    // Scroll the container back to the top so the list reappears from its start.
                    wallpaperPickerActivity.m.scrollTo(0, 0);
                    wallpaperPickerActivity.v.setVisibility(View.VISIBLE);
                    wallpaperPickerActivity.w.setVisibility(View.VISIBLE);
                    wallpaperPickerActivity.B.setVisibility(View.GONE);
                    wallpaperPickerActivity.u = false;
                    return;
                }
                wallpaperPickerActivity.v.setVisibility(View.GONE);
                wallpaperPickerActivity.w.setVisibility(View.GONE);
                wallpaperPickerActivity.y.setVisibility(View.GONE);
                ViewGroup viewGroup = wallpaperPickerActivity.E;
                // The preview is inserted at index 0 on every click of this branch, so repeated
                // clicks stack previews; ActionClickListener case 0 removes only index 0.
                viewGroup.addView(wallpaperPickerActivity.r(viewGroup, new ThemePreviewView(), false), 0);
                wallpaperPickerActivity.l.setVisibility(View.VISIBLE);
                wallpaperPickerActivity.z.setVisibility(View.VISIBLE);
                wallpaperPickerActivity.A.setVisibility(View.VISIBLE);
                wallpaperPickerActivity.B.setVisibility(View.VISIBLE);
                wallpaperPickerActivity.t = true;
                return;
        }
    }
}
