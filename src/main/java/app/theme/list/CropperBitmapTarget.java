/*
 * Glide target that receives the wallpaper image for the cropper. When a bitmap arrives, it picks
 * a crop mode from the bitmap's shape, hands the bitmap to the activity and the crop view, and
 * hides the progress bar. A BitmapDrawable with no bitmap closes the activity and shows a time-out
 * toast, and drawables that are not BitmapDrawable are ignored.
 */
package app.theme.list;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ProgressBar;

import com.welrovan.oreo.R;
import com.welrovan.theme.store.WallpaperCropperActivity;
import common.AppUtils;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public final class CropperBitmapTarget extends CustomTarget<Drawable> {
    public final WallpaperCropperActivity activity;

    public CropperBitmapTarget(WallpaperCropperActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onLoadCleared(Drawable drawable) {
    }

    @Override
    public final void onResourceReady(Drawable obj, Transition<? super Drawable> transition) {
        Drawable drawable = obj;
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null) {
                float ratio = ((float) bitmap.getWidth()) / ((float) bitmap.getHeight());
                // A width/height ratio under 0.667 (narrower than about 2:3, e.g. 1080x1920 =
                // 0.5625) selects static-scroll; wider images such as 2160x1920 select scroll.
                if (ratio < 0.667f) {
                    activity.staticScrollTypeRadio.setChecked(true);
                } else {
                    activity.scrollTypeRadio.setChecked(true);
                }
                // loadedBitmap is stored first so the resolution toast can read it before any
                // source bitmap exists.
                activity.loadedBitmap = bitmap;
                activity.cropImageView.setBitmap(bitmap);
                ((ProgressBar) activity.findViewById(R.id.progressBar1)).setVisibility(View.GONE);
            } else {
                activity.finish();
                AppUtils.makeToast(activity, 1, "Ooops! Time Out,try agian please!").show();
            }
        }
    }
}
