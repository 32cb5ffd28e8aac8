/*
 * A Glide listener for the image that WallpaperSetActivity loads: once the drawable is ready, it
 * hides the activity's progress bar. Both callbacks return false, so Glide still hands the result
 * or error to the target, and a failed load leaves the bar showing.
 */
package app.theme.list;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.welrovan.theme.store.WallpaperSetActivity;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class WallpaperLoadCallback
        implements RequestListener<Drawable>
{

    public final WallpaperSetActivity activity;

    public WallpaperLoadCallback(WallpaperSetActivity wallpapersetactivity)
    {
        activity = wallpapersetactivity;
    }

    @Override
    public final boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource)
    {
        // Returning false lets Glide run its normal error handling on the target.
        return false;
    }

    @Override
    public final boolean onResourceReady(Drawable obj, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource)
    {
        Drawable drawable = obj;
        WallpaperSetActivity wallpapersetactivity = activity;
        // GONE, so the bar stops taking up layout space.
        wallpapersetactivity.progressBar.setVisibility(View.GONE);
        return false;
    }
}
