/*
 * Handles two wallpaper picker buttons, chosen by mode: mode 0 applies the selected tile, and any
 * other mode switches between the wallpaper strip and a theme preview. Both work on views and
 * flags owned by the activity. ActionClickListener's case 0 undoes the preview added here, so the
 * two must agree on where the preview view sits in previewContainer.
 */
package clicklisteners;

import android.view.View;
import android.view.ViewGroup;

import com.android.wallpaperpicker.WallpaperPickerActivity;

import wallpaperitems.StoreItemTag;
import wallpaperitems.ThemePreviewView;

public final class WallpaperPickerClickListener implements View.OnClickListener {
    public final WallpaperPickerActivity activity;
    /**
     * 0 selects the apply action; any other value selects the preview toggle.
     */
    public final int mode;

    public WallpaperPickerClickListener(WallpaperPickerActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        WallpaperPickerActivity activity = this.activity;
        switch (mode) {
            case 0:
                // Hide the strip and apply the selected tile once a source is loaded
                if (!(activity.selectedTile == null || activity.currentLoadRequest == null || activity.currentLoadRequest.result == null)) {
                    activity.tileStrip.setVisibility(View.GONE);
                    View view2 = activity.cropHint;
                    if (view2 != null) {
                        view2.setVisibility(View.GONE);
                    }
                    ((StoreItemTag) activity.selectedTile.getTag()).apply(activity);
                }
                return;
            default:
                // Toggle between the wallpaper list and the theme preview
                WallpaperPickerActivity wallpaperPickerActivity = this.activity;
                // The branch tests pictureShownAlone but the opposite branch sets homePreviewShown, so
                // these two flags can drift apart; pictureShownAlone is only cleared here.
                if (wallpaperPickerActivity.pictureShownAlone) {
                    wallpaperPickerActivity.previewCloseButton.setVisibility(View.GONE);
                    wallpaperPickerActivity.previewTitle.setVisibility(View.GONE);
                    wallpaperPickerActivity.previewCaption.setVisibility(View.GONE);
                    wallpaperPickerActivity.aloneTip.setVisibility(View.GONE);
                    wallpaperPickerActivity.tileScroll.scrollTo(0, 0);
                    wallpaperPickerActivity.stripBar.setVisibility(View.VISIBLE);
                    wallpaperPickerActivity.previewButton.setVisibility(View.VISIBLE);
                    wallpaperPickerActivity.previewSetButton.setVisibility(View.GONE);
                    wallpaperPickerActivity.pictureShownAlone = false;
                    return;
                }
                wallpaperPickerActivity.stripBar.setVisibility(View.GONE);
                wallpaperPickerActivity.previewButton.setVisibility(View.GONE);
                wallpaperPickerActivity.stripTip.setVisibility(View.GONE);
                ViewGroup viewGroup = wallpaperPickerActivity.previewContainer;
                // The preview goes in at index 0, which is the child the close handler removes
                // with removeViewAt(0).
                viewGroup.addView(wallpaperPickerActivity.inflatePreview(viewGroup, new ThemePreviewView(), false), 0);
                wallpaperPickerActivity.previewCloseButton.setVisibility(View.VISIBLE);
                wallpaperPickerActivity.previewTitle.setVisibility(View.VISIBLE);
                wallpaperPickerActivity.previewCaption.setVisibility(View.VISIBLE);
                wallpaperPickerActivity.previewSetButton.setVisibility(View.VISIBLE);
                // Lets the close handler know there is a preview to take down.
                wallpaperPickerActivity.homePreviewShown = true;
                return;
        }
    }
}
