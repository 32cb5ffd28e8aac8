/*
 * Keeps the cropper's crop size in step with the chosen wallpaper mode radio button. Screen
 * metrics are initialised lazily if still unset. Nothing changes when they stay non-positive or
 * when the checked id matches none of the three modes.
 */
package app.theme.list;

import android.widget.RadioGroup;

import app.dock.LauncherUtils;
import com.welrovan.oreo.R;
import com.welrovan.theme.store.WallpaperCropperActivity;

public final class CropTypeChangeListener implements RadioGroup.OnCheckedChangeListener {
    public final WallpaperCropperActivity activity;

    public CropTypeChangeListener(WallpaperCropperActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        if (LauncherUtils.screenWidth <= 0 || LauncherUtils.screenHeight <= 0) {
            LauncherUtils.initScreenMetrics(activity);
        }
        if (LauncherUtils.screenWidth > 0 && LauncherUtils.screenHeight > 0) {
            // Static uses the exact screen size; static-scroll widens it by 10% (1080 becomes
            // 1188); scroll doubles the width (2160). The height always stays the screen height.
            if (checkedId == R.id.static_type) {
                activity.cropImageView.setCropSize(LauncherUtils.screenWidth, LauncherUtils.screenHeight);
            } else if (checkedId == R.id.static_scroll_type) {
                activity.cropImageView.setCropSize((int) (LauncherUtils.screenWidth * 1.1f), LauncherUtils.screenHeight);
            } else if (checkedId == R.id.scroll_type) {
                activity.cropImageView.setCropSize(LauncherUtils.screenWidth * 2, LauncherUtils.screenHeight);
            }
        }
    }
}
