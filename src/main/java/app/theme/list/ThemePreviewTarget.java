/*
 * Glide target for the theme preview. When the image arrives, it passes the bitmap to
 * AppUtils.applyBackground for the preview background, resizes the preview image to the bitmap's
 * aspect within its parent, and then shows the drawable. Sizing uses the parent's current measured
 * size minus 20dp vertical and 12dp horizontal margins, so the parent must already have been
 * measured. A null resource is ignored, and the cast expects every other drawable to be a
 * BitmapDrawable.
 */
package app.theme.list;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welrovan.theme.store.ThemeApplyActivity;
import common.AppUtils;
import com.bumptech.glide.request.target.ImageViewTarget;

public final class ThemePreviewTarget extends ImageViewTarget {
    public final ThemeApplyActivity activity;

    public ThemePreviewTarget(ThemeApplyActivity themeApplyActivity, ImageView imageView) {
        super(imageView);
        this.activity = themeApplyActivity;
    }

    @Override
    public final void setResource(Object obj) {
        Drawable drawable = (Drawable) obj;
        if (drawable == null) {
            return;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        AppUtils.applyBackground(bitmap, activity.binding.previewBackground);
        View view = (View) activity.binding.previewImage.getParent();
        int dimension = (int) (20 * Resources.getSystem().getDisplayMetrics().density);
        int dimension2 = (int) (12 * Resources.getSystem().getDisplayMetrics().density);
        int measuredWidth = view.getMeasuredWidth();
        int measuredHeight = view.getMeasuredHeight() - (dimension * 2);
        float availableHeight = measuredHeight * 1.0f;
        float availableWidth = measuredWidth - (dimension2 * 2);
        float height = (1.0f * bitmap.getHeight()) / bitmap.getWidth();
        ViewGroup.LayoutParams layoutParams = activity.binding.previewImage.getLayoutParams();
        // If the available area is proportionally taller than the bitmap, the image fills the
        // width; otherwise it fills the height and is centred with side padding. Example: a
        // 1080x2400 bitmap (2.22) in a 600x960 area (1.6) gets height 960 and width 432.
        if ((1.0f * availableHeight) / availableWidth > height) {
            layoutParams.width = (int) availableWidth;
            layoutParams.height = (int) (availableWidth * height);
        } else {
            layoutParams.height = measuredHeight;
            layoutParams.width = (int) (availableHeight / height);
            int padding = (measuredWidth - layoutParams.width) / 2;
            view.setPadding(padding, view.getPaddingTop(), padding, view.getPaddingBottom());
        }
        activity.binding.previewImage.setImageDrawable(drawable);
    }
}
