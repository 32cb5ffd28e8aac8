/*
 * Glide target that, once an image has loaded, passes its bitmap to AppUtils.applyBitmap along
 * with the download screen's background view.
 */
package app.theme.list;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import com.welrovan.theme.store.ThemeDownloadActivity;

import common.AppUtils;

public final class DrawableTarget extends CustomTarget {

    public final ThemeDownloadActivity activity;

    public DrawableTarget(ThemeDownloadActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * The target keeps no reference to the drawable, so clearing needs no work here.
     */
    @Override
    public void onLoadCleared(Drawable drawable) {

    }

    @Override
    public final void onResourceReady(Object resource, Transition transition) {

        Drawable drawable = (Drawable) resource;

        // Only a BitmapDrawable yields a bitmap to hand over; other drawable types are ignored.
        if (drawable instanceof BitmapDrawable) {
            AppUtils.applyBitmap(((BitmapDrawable) drawable).getBitmap(), this.activity.binding.backgroundView);
        }
    }
}
