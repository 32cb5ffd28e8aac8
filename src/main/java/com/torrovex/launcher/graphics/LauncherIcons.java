package com.torrovex.launcher.graphics;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Process;
import android.os.UserHandle;
import android.util.Log;

import com.torrovex.launcher.LauncherAppState;

/**
 * Draws app and shortcut icons into square bitmaps of the profile's icon size.
 */
public final class LauncherIcons {
    private static final String TAG = "LauncherIcons";

    /**
     * Shared scratch bounds. Every icon drawing locks on this object, so only one icon is drawn at
     * a time.
     */
    private static final Rect sOldBounds = new Rect();

    private LauncherIcons() {
    }

    /**
     * Loads the icon a shortcut names by resource; null when the package or the resource cannot
     * be found.
     */
    public static Bitmap createIconBitmap(Intent.ShortcutIconResource iconRes, Context context) {
        if (iconRes == null) {
            return null;
        }
        PackageManager packageManager = context.getPackageManager();
        try {
            Resources resources = packageManager.getResourcesForApplication(iconRes.packageName);
            // With a null type and package, the name must be fully qualified. An id of 0 means
            // there is no such resource.
            final int id = resources.getIdentifier(iconRes.resourceName, null, null);
            if (id == 0) {
                return null;
            }
            Drawable drawable = resources.getDrawableForDensity(id,
                    LauncherAppState.getIDP(context).fillResIconDpi, null);
            return drawable == null ? null : createIconBitmap(drawable, context, 1f);
        } catch (PackageManager.NameNotFoundException | Resources.NotFoundException e) {
            Log.w(TAG, "No icon for shortcut resource " + iconRes.resourceName, e);
            return null;
        }
    }

    /**
     * Returns the bitmap itself when it already has the icon size, else a resized copy.
     */
    public static Bitmap createIconBitmap(Context context, Bitmap icon) {
        final int iconBitmapSize = LauncherAppState.getIDP(context).iconBitmapSize;
        // The same instance is returned, not a copy, when the size already matches.
        if (iconBitmapSize == icon.getWidth() && iconBitmapSize == icon.getHeight()) {
            return icon;
        }
        return createIconBitmap(new BitmapDrawable(context.getResources(), icon), context, 1f);
    }

    /**
     * Draws the icon at the icon size and adds the work-profile badge when user is another
     * profile than this process's.
     */
    public static Bitmap createBadgedIconBitmap(Drawable icon, UserHandle user, Context context) {
        Bitmap bitmap = createIconBitmap(icon, context, 1f);
        return badgeIconForUser(bitmap, user, context);
    }

    private static Bitmap badgeIconForUser(Bitmap icon, UserHandle user, Context context) {
        // A null user is treated as this process's own profile, so no badge is added.
        if (user == null || Process.myUserHandle().equals(user)) {
            return icon;
        }
        Drawable badged = context.getPackageManager().getUserBadgedIcon(
                new BitmapDrawable(context.getResources(), icon), user);
        // A bitmap badged icon is returned as it is. Any other drawable is drawn again at the icon
        // size.
        if (badged instanceof BitmapDrawable) {
            return ((BitmapDrawable) badged).getBitmap();
        }
        return createIconBitmap(badged, context, 1f);
    }

    /**
     * Draws the drawable centred in a square of the profile's icon size, keeping its aspect
     * ratio; a drawable without an intrinsic size fills the square. scale shrinks (or grows) the
     * drawing about the centre.
     */
    public static Bitmap createIconBitmap(Drawable icon, Context context, float scale) {
        synchronized (sOldBounds) {
            final int iconBitmapSize = LauncherAppState.getIDP(context).iconBitmapSize;
            int width = iconBitmapSize;
            int height = iconBitmapSize;

            if (icon instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) icon).getBitmap();
                if (bitmap != null && bitmap.getDensity() == Bitmap.DENSITY_NONE) {
                    ((BitmapDrawable) icon).setTargetDensity(
                            context.getResources().getDisplayMetrics());
                }
            }
            int sourceWidth = icon.getIntrinsicWidth();
            int sourceHeight = icon.getIntrinsicHeight();
            if (sourceWidth > 0 && sourceHeight > 0) {
                // For example, with a size of 192 and a 200x100 source, the ratio is 2, so the
                // icon is drawn 192x96 at top 48.
                final float ratio = (float) sourceWidth / sourceHeight;
                if (sourceWidth > sourceHeight) {
                    height = (int) (width / ratio);
                } else if (sourceHeight > sourceWidth) {
                    width = (int) (height * ratio);
                }
            }

            final Bitmap bitmap = Bitmap.createBitmap(iconBitmapSize, iconBitmapSize,
                    Bitmap.Config.ARGB_8888);
            // a canvas per icon: a shared one would outlive the graphics state it was made in
            final Canvas canvas = new Canvas(bitmap);
            // Clears dithering and turns on bitmap filtering for every paint on this canvas, so
            // resized bitmaps are smoothed.
            canvas.setDrawFilter(new PaintFlagsDrawFilter(Paint.DITHER_FLAG, Paint.FILTER_BITMAP_FLAG));

            final int left = (iconBitmapSize - width) / 2;
            final int top = (iconBitmapSize - height) / 2;

            // The drawable may be shown elsewhere with its own bounds. They are saved here and put
            // back after drawing.
            sOldBounds.set(icon.getBounds());
            icon.setBounds(left, top, left + width, top + height);
            canvas.save();
            // Scaling about the centre keeps the icon centred. A scale of 1 leaves it unchanged.
            canvas.scale(scale, scale, iconBitmapSize / 2f, iconBitmapSize / 2f);
            icon.draw(canvas);
            canvas.restore();
            icon.setBounds(sOldBounds);
            // Detaches the bitmap so the canvas no longer holds it.
            canvas.setBitmap(null);

            return bitmap;
        }
    }
}
