/*
 * Receives a preview image loaded by Glide and shows it in one list cell. It sizes that cell to
 * fit the list's measured area, using the image's own height-to-width ratio, or a fixed 2.1666
 * when the activity asks for tall previews. The resulting size is stored on the adapter so later
 * binds reuse it. When the height is what limits the fit, the adapter's side offset is updated to
 * center the cell and the list is laid out again.
 */
package app.theme.list;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.welrovan.theme.store.ThemeDownloadActivity;

public final class PreviewImageTarget extends CustomTarget {
    public final ThemePreviewAdapter adapter;

    public final ShapeableImageView imageView;

    public PreviewImageTarget(ThemePreviewAdapter adapter, ShapeableImageView imageView) {
        super();
        this.adapter = adapter;
        this.imageView = imageView;
    }

    @Override
    public final void onResourceReady(Object resource, Transition transition) {
        Drawable drawable = (Drawable) resource;
        // Only bitmap drawables are handled; any other drawable is ignored and the view keeps
        // whatever it showed before.
        if (drawable instanceof BitmapDrawable) {
            Bitmap srcBitmap = ((BitmapDrawable) drawable).getBitmap();

            RecyclerView recyclerView = this.adapter.recyclerView;
            ThemeDownloadActivity activity = this.adapter.activity;
            int recyclerWidth = recyclerView.getMeasuredWidth();
            // The usable area is the measured height minus 32 dp, and the measured width minus a
            // 12 dp margin on each side, the same formula ThemePreviewAdapter uses before any
            // image is known.
            int recyclerHeight = recyclerView.getMeasuredHeight() - (int) (32 * Resources.getSystem().getDisplayMetrics().density);
            int itemMargin = (int) (12 * Resources.getSystem().getDisplayMetrics().density);
            int measuredWidth = recyclerWidth - (itemMargin * 2);
            float recyclerRatio = recyclerHeight * 1.0f / measuredWidth;
            float srcRatio = srcBitmap.getHeight() * 1.0f / srcBitmap.getWidth();

            ViewGroup.LayoutParams imageViewLayoutParams = imageView.getLayoutParams();

            float targetRatio = activity.isTallPreview ? 2.1666f : srcRatio;

            // Fit the preview inside the list area while keeping the target aspect ratio
            if (recyclerRatio > targetRatio) {
                imageViewLayoutParams.width = measuredWidth;
                imageViewLayoutParams.height = (int) (measuredWidth * targetRatio);
            } else {
                imageViewLayoutParams.height = recyclerHeight;
                imageViewLayoutParams.width = (int) (recyclerHeight / targetRatio);
                // For example, with a 1080 by 1900 list at density 3 the area is 1008 by 1804
                // (ratio 1.79), and the tall target 2.1666 is larger, so the height is 1804, the
                // width is 832 and the offset is (1080 - 832) / 2 = 124.
                adapter.sideOffset = (recyclerWidth - imageViewLayoutParams.width) / 2;
                recyclerView.requestLayout();
            }

            // Once both sizes are nonzero, ThemePreviewAdapter applies them directly to every
            // later cell instead of using its default ratio.
            adapter.cachedWidth = imageViewLayoutParams.width;
            adapter.cachedHeight = imageViewLayoutParams.height;

            imageView.setImageBitmap(srcBitmap);
        }
    }

    @Override
    public final void onLoadCleared(Drawable placeholder) {
    }
}
