/*
 * Sizes the theme preview image to a preset height-to-width ratio before drawing: 2.22 when the
 * first flag is set, 1.77 otherwise. When the parent is proportionally taller, the image fills the
 * available width. Otherwise it fills the height and is centred by equal side padding on the
 * parent. It runs once, removing itself and cancelling the pending frame.
 */
package app.theme.list;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.welrovan.theme.store.ThemeApplyActivity;

public final class ThemePreviewSizer implements ViewTreeObserver.OnPreDrawListener {
    public final boolean[] flags;
    public final ThemeApplyActivity activity;

    public ThemePreviewSizer(ThemeApplyActivity themeApplyActivity, boolean[] flags) {
        this.activity = themeApplyActivity;
        this.flags = flags;
    }

    @Override
    public final boolean onPreDraw() {
        View view = (View) activity.binding.previewImage.getParent();
        int dimension = (int) (20 * Resources.getSystem().getDisplayMetrics().density);
        int dimension2 = (int) (12 * Resources.getSystem().getDisplayMetrics().density);
        int measuredWidth = view.getMeasuredWidth();
        int measuredHeight = view.getMeasuredHeight() - (dimension * 2);
        float availableHeight = measuredHeight * 1.0f;
        float availableWidth = measuredWidth - (dimension2 * 2);
        float viewRatio = (1.0f * availableHeight) / availableWidth;
        boolean[] values = flags;
        float targetRatio = values[0] ? 2.22f : 1.77f;
        ViewGroup.LayoutParams layoutParams = activity.binding.previewImage.getLayoutParams();
        // Example: parent 648x1040 at density 2 gives 600x960 available (ratio 1.6). With target
        // 1.77 the else branch sets height 960, width 960/1.77 ≈ 542 and side padding (648-542)/2
        // = 53.
        if (viewRatio > targetRatio) {
            layoutParams.width = (int) availableWidth;
            layoutParams.height = (int) (availableWidth * targetRatio);
        } else {
            layoutParams.height = measuredHeight;
            layoutParams.width = (int) (availableHeight / targetRatio);
            int padding = (measuredWidth - layoutParams.width) / 2;
            view.setPadding(padding, view.getPaddingTop(), padding, view.getPaddingBottom());
        }
        activity.binding.previewImage.getViewTreeObserver().removeOnPreDrawListener(this);
        return false;
    }
}
