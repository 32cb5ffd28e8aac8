/*
 * Static helpers that each wrap one platform call: toggling outline clipping on ConstraintLayout
 * image and button widgets, building a rounded outline, switching nested scrolling, and loading
 * the star rating drawable.
 */
package view.helpers;

import android.content.res.Resources;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.constraintlayout.utils.widget.ImageFilterButton;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.utils.widget.MotionButton;

import com.welrovan.oreo.R;

public abstract class ViewUtils {

    public static void enableViewClip(ImageFilterView v) {
        v.setClipToOutline(true);
    }

    public static void disableViewClip(ImageFilterView v) {
        v.setClipToOutline(false);
    }

    public static void enableButtonClip(ImageFilterButton b) {
        b.setClipToOutline(true);
    }

    public static void disableButtonClip(ImageFilterButton b) {
        b.setClipToOutline(false);
    }

    public static void enableMotionButtonClip(MotionButton b) {
        b.setClipToOutline(true);
    }

    public static void disableMotionButtonClip(MotionButton b) {
        b.setClipToOutline(false);
    }

    /**
     * The rectangle is anchored at the top-left corner. Width 100, height 40 and rad 8 give a 100
     * by 40 outline with 8-pixel corners.
     */
    public static void setRoundOutline(Outline outline, int width, int height, float rad) {
        outline.setRoundRect(0, 0, width, height, rad);
    }

    public static void disableNestedScrolling(View view) {
        view.setNestedScrollingEnabled(false);
    }

    public static void enableNestedScrolling(View view) {
        view.setNestedScrollingEnabled(true);
    }

    /**
     * Passing a null theme loads the drawable without resolving any theme attributes.
     */
    public static Drawable getStarRatingDrawable(Resources res) {
        return res.getDrawable(R.drawable.ic_star_rating, null);
    }
}
