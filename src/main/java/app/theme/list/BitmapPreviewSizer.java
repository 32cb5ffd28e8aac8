/*
 * Sizes the theme preview image to fit its parent while keeping the bitmap's aspect ratio, once,
 * just before the next draw. The parent's measured size loses 20dp top and bottom and 12dp left
 * and right, the result is compared with the bitmap's height-to-width ratio, and the image's
 * layout params are rewritten. The listener then removes itself and cancels the current frame so
 * the new size is laid out first.
 */
package app.theme.list;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welrovan.theme.store.ThemeApplyActivity;

public final class BitmapPreviewSizer implements ViewTreeObserver.OnPreDrawListener {
    public final Bitmap bitmap;
    public final ThemeApplyActivity activity;

    public BitmapPreviewSizer(ThemeApplyActivity themeApplyActivity, Bitmap bitmap) {
        this.activity = themeApplyActivity;
        this.bitmap = bitmap;
    }

    @Override
    public final boolean onPreDraw() {
        View view = (View) activity.binding.previewImage.getParent();
        // Converts dp to pixels with the system density; 20dp at density 2.0 gives 40px.
        int dimension = (int) (20 * Resources.getSystem().getDisplayMetrics().density);
        int dimension2 = (int) (12 * Resources.getSystem().getDisplayMetrics().density);
        int measuredWidth = view.getMeasuredWidth();
        int measuredHeight = view.getMeasuredHeight() - (dimension * 2);
        float availableHeight = measuredHeight * 1.0f;
        float availableWidth = measuredWidth - (dimension2 * 2);
        float height = (1.0f * bitmap.getHeight()) / bitmap.getWidth();
        ViewGroup.LayoutParams layoutParams = activity.binding.previewImage.getLayoutParams();
        // If the available area is proportionally taller than the bitmap, the image fills the
        // width. Example: parent 624x1080 at density 2 gives 600x1000 (ratio 1.67); a 1080x1920
        // bitmap (1.78) takes the else branch: height 1000, width 1000/1.78 ≈ 562, side padding
        // (624-562)/2 = 31.
        if ((1.0f * availableHeight) / availableWidth > height) {
            layoutParams.width = (int) availableWidth;
            layoutParams.height = (int) (availableWidth * height);
        } else {
            layoutParams.height = measuredHeight;
            layoutParams.width = (int) (availableHeight / height);
            int padding = (measuredWidth - layoutParams.width) / 2;
            view.setPadding(padding, view.getPaddingTop(), padding, view.getPaddingBottom());
        }
        // Empties any dimension ratio so only the explicit width and height set above decide the
        // shape.
        if (layoutParams instanceof ConstraintLayout.LayoutParams) {
            ((ConstraintLayout.LayoutParams) layoutParams).dimensionRatio = "";
        }
        activity.binding.previewImage.requestLayout();
        activity.binding.previewImage.getViewTreeObserver().removeOnPreDrawListener(this);
        // Returning false cancels this draw pass, so the frame is drawn again after the requested
        // layout.
        return false;
    }
}
