/*
 * Supplies a grid of theme cards, each showing a preview image, the theme name and a like count
 * with a heart toggle. getView first shows a bitmap taken from the theme's installed package. It
 * then prefers a downloaded preview file, then a Glide load from previewUrl, and finally a
 * drawable bundled with the launcher for the built-in package names. Decoded bitmaps sit in a
 * 10-entry LruCache as one-element arrays, keyed by package name, or by package name plus "#local"
 * for the file preview. Card size is computed once in the constructor from screen width and column
 * count. likeNum and isLiked are shared scratch fields that LikeClickListener also writes.
 */
package app.themestore2;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.collection.LruCache;

import app.dock.LauncherUtils;
import drawable.PlaceholderDrawable;
import model.ThemeInfo;
import app.themestore.ThemeTabFragment;
import common.AppUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.welrovan.oreo.R;
import com.welrovan.theme.IconThemeBase;
import com.welrovan.theme.store.NewThemeTabActivity;

import dorvenia.ActionClickListener;

import java.io.File;
import java.util.ArrayList;

public final class ThemeGridAdapter extends BaseAdapter {
    public final Activity activity;
    public final LayoutInflater inflater;
    /**
     * Pixel size of one card, fixed in the constructor and applied to every preview image and
     * decode.
     */
    public final int itemWidth;
    public final int itemHeight;
    /**
     * With no sizeOf override, this LruCache counts entries, so it holds ten slots. A slot is a
     * Bitmap[1], which lets it be cached before its bitmap is decoded.
     */
    public final LruCache bitmapCache;
    public final PlaceholderDrawable placeholder;
    public final ArrayList themes;
    /**
     * These hold the values for whichever row or click ran last, not per-theme state.
     */
    public int likeNum = 0;
    public Boolean isLiked;
    /**
     * Drawable names tried in order inside a theme package. The first name is also looked up as a
     * string resource that can name the preview drawable.
     */
    public static final String[] PREVIEW_NAMES = { "theme_preview1", "theme_preview", "preview", "preview1", "themepreview" };

    /**
     * The cache is keyed by the theme's package name plus "#local", apart from the package
     * preview, so once a slot holds a bitmap, the filename argument is not read again. A null
     * package name is never cached.
     */
    public final Bitmap loadBitmap(int position, String filename) {
        ThemeInfo theme = (ThemeInfo)themes.get(position);
        Bitmap[] bitmaps = null;
        LruCache cache = bitmapCache;
        String cacheName = theme.packageName;
        if (cacheName != null)
            bitmaps = (Bitmap[])cache.get(cacheName + "#local");
        if (bitmaps == null) {
            // An empty slot is cached before decoding, so when a decode fails the slot stays empty
            // and the next call tries again.
            bitmaps = new Bitmap[1];
            if (cacheName != null)
                cache.put(cacheName + "#local", bitmaps);
        }

        if (bitmaps[0] == null) {
            bitmaps[0] = AppUtils.loadScaledBitmap(itemWidth, itemHeight, filename);
            // An undecodable file is deleted so that getView's fileExists check fails next time
            // and the row falls back to the URL or the bundled preview.
            if (bitmaps[0] == null) {
                try {
                    // Delete errors are ignored, since the method returns null either way.
                    new File(filename).delete();
                } catch (Exception e) {
                }
            }
        }
        return bitmaps[0];
    }

    /**
     * Decodes the preview drawable of an installed theme package at card size and caches it under
     * the bare package name. When a cached bitmap exists, themeContext stays null, but it is never
     * read because the decode block below is skipped.
     */
    public final Bitmap loadPackageBitmap(String packageName) {
        Bitmap[] bitmaps = null;
        LruCache cache = bitmapCache;
        if (packageName != null)
            bitmaps = (Bitmap[])cache.get(packageName);
        Activity activity = this.activity;
        Context themeContext = null;
        if (bitmaps == null || bitmaps[0] == null) {
            if (themes == null)
                return null;
            try {
                // If the package is not installed, the launcher activity itself stands in, so
                // resource lookups run against the launcher's own resources.
                themeContext = activity.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
            } catch (PackageManager.NameNotFoundException e) {
                themeContext = activity;
            }
            if (themeContext == null)
                return null;
            bitmaps = new Bitmap[1];
            if (packageName != null)
                cache.put(packageName, bitmaps);
        }

        if (bitmaps[0] == null) {
            Resources resources = themeContext.getResources();
            String filename;

            int previewIdentifier = 0;
            // Built-in package names map to preview drawables looked up by name in the launcher's
            // own package.
            if (packageName.equals("com.oro.launcher.Native")) {
                filename = "theme_preview_native";
                previewIdentifier = resources.getIdentifier(filename, "drawable", this.activity.getPackageName());
            } else if (packageName.equals("com.oro.launcher.o")) {
                filename = "theme_preview_android_o";
                previewIdentifier = resources.getIdentifier(filename, "drawable", this.activity.getPackageName());
            } else if (packageName.equals("com.oro.launcher.o.round")) {
                filename = "theme_preview_android_o_round";
                previewIdentifier = resources.getIdentifier(filename, "drawable", this.activity.getPackageName());
            } else if (packageName.equals("com.oro.launcher.o.teardrop")) {
                filename = "theme_preview_android_o_teardrop";
                previewIdentifier = resources.getIdentifier(filename, "drawable", this.activity.getPackageName());
            } else if (packageName.equals("com.oro.launcher.o.square")) {
                filename = "theme_preview_android_square";
                previewIdentifier = resources.getIdentifier(filename, "drawable", this.activity.getPackageName());
            } else if (packageName.equals("com.oro.launcher.o.ios")) {
                filename = "theme_preview_android_ios";
                previewIdentifier = resources.getIdentifier(filename, "drawable", this.activity.getPackageName());
            } else if (packageName.equals("com.oro.launcher.o.s8")) {
                filename = "theme_preview_android_s8";
                previewIdentifier = resources.getIdentifier(filename, "drawable", this.activity.getPackageName());
            } else if (packageName.equals("com.oro.launcher.o.s8_no_unity")) {
                filename = "theme_preview_android_s8_no_unity";
                previewIdentifier = resources.getIdentifier(filename, "drawable", this.activity.getPackageName());
            } else {
                resources = themeContext.getResources();
                // Other packages may name their preview drawable through a string resource called
                // PREVIEW_NAMES[0].
                int previewNameIdentifier = resources.getIdentifier(PREVIEW_NAMES[0], "string", themeContext.getPackageName());
                if (previewNameIdentifier > 0) {
                    filename = resources.getString(previewNameIdentifier);
                    previewIdentifier = resources.getIdentifier(filename, "drawable", themeContext.getPackageName());
                }

                // If no drawable was found that way, each fallback name is tried in order and the
                // first one present wins. A package with only a "preview" drawable stops at i = 2.
                if (previewIdentifier == 0) {
                    for (int i = 0; i < PREVIEW_NAMES.length; i++) {
                        previewIdentifier = resources.getIdentifier(PREVIEW_NAMES[i], "drawable", themeContext.getPackageName());
                        if (previewIdentifier > 0)
                            break;
                    }
                }
            }
            // The decoded bitmap fills the cached slot, so later calls return it without touching
            // resources.
            bitmaps[0] = AppUtils.loadScaledResource(resources, previewIdentifier, itemWidth, itemHeight);
        }

        return bitmaps[0];
    }

    /**
     * Shows the row's downloaded preview file, or the placeholder when decoding returns null or
     * runs out of memory. A null decode is also reported to AppUtils.onPreviewLoadFailed with the
     * path.
     */
    public final void setPreview(ImageView imageView, ThemeInfo theme, int position) {
        PlaceholderDrawable placeholder = this.placeholder;
        try {
            Bitmap preview = loadBitmap(position, theme.previewPath);
            if (preview == null) {
                imageView.setImageDrawable(placeholder);
                AppUtils.onPreviewLoadFailed(theme.previewPath);
            } else
                imageView.setImageDrawable(new BitmapDrawable(preview));
        }
        catch (OutOfMemoryError ex) {
            // Garbage collection is only requested here; the row falls back to the placeholder
            // instead of crashing.
            System.gc();
            imageView.setImageDrawable(placeholder);
        }
    }

    @Override
    public int getCount() {
        // A null list counts as an empty grid.
        if (themes != null)
            return themes.size();

        return 0;
    }

    @Override
    public Object getItem(int position) {
        return themes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable if the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PlaceholderDrawable placeholder;
        LinearLayout linearLayout;
        ImageView image;
        TextView themeName;
        ViewGroup.LayoutParams params;
        int previewDrawableRes = 0;
        ImageView themeLikeIcon;
        TextView likeNum;
        LinearLayout themeLike;
        // Recycled views are reused, but their children are looked up again on every call because
        // no holder is kept.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.theme_latest_view_item, parent, false);
        }
        linearLayout = (LinearLayout) convertView.findViewById(R.id.description_container);
        themeName = (TextView) convertView.findViewById(R.id.theme_name);
        themeLikeIcon = (ImageView) convertView.findViewById(R.id.theme_like_icon);
        likeNum = (TextView) convertView.findViewById(R.id.theme_like_num);
        themeLike = (LinearLayout) convertView.findViewById(R.id.theme_like);
        image = (ImageView) convertView.findViewById(R.id.image_view);
        // The image is sized to the card before any load, so the placeholder and Glide both render
        // at card size.
        params = image.getLayoutParams();
        params.width = itemWidth;
        params.height = itemHeight;
        image.setLayoutParams(params);
        final ThemeInfo theme = (ThemeInfo) themes.get(position);
        // A new listener is built on each bind so it carries this row's theme.
        image.setOnClickListener(new ActionClickListener(3, this, theme));
        placeholder = this.placeholder;
        try {
            if (!theme.skipLocalPreview) {
                // The package bitmap is shown first and may be replaced below by the file preview
                // or a Glide load.
                Bitmap themeBitmap = loadPackageBitmap(theme.packageName);
                if (themeBitmap != null) {
                    image.setImageBitmap(themeBitmap);
                }
            }
            // Glide.clear cancels any request still pending for a recycled view, so it cannot
            // overwrite the file preview when it finishes later.
            if (AppUtils.fileExists(theme.previewPath) && !theme.skipLocalPreview) {
                Glide.with(activity).clear(image);
                setPreview(image, theme, position);
            } else {
                if (theme.previewUrl != null) {
                    Glide.with(activity)
                            .load(theme.previewUrl)
                            .placeholder(placeholder)
                            .priority(Priority.HIGH)
                            .into(image);
                } else {
                    // built-in themes use a preview drawable bundled with the launcher
                    String previewName = null;
                    // Switching on a null package name throws NullPointerException, which the
                    // Exception catch below turns into the placeholder.
                    switch (theme.packageName) {
                        case "com.oro.launcher.Native":
                            previewName = "theme_preview_native";
                            break;
                        case "com.oro.launcher.o":
                            previewName = "theme_preview_android_o";
                            break;
                        case "com.oro.launcher.o.round":
                            previewName = "theme_preview_android_o_round";
                            break;
                        case "com.oro.launcher.o.teardrop":
                            previewName = "theme_preview_android_o_teardrop";
                            break;
                        case "com.oro.launcher.o.square":
                            previewName = "theme_preview_android_square";
                            break;
                        case "com.oro.launcher.o.ios":
                            previewName = "theme_preview_android_ios";
                            break;
                        case "com.oro.launcher.o.s8":
                            previewName = "theme_preview_android_s8";
                            break;
                        case "com.oro.launcher.o.s8_no_unity":
                            previewName = "theme_preview_android_s8_no_unity";
                            break;
                    }
                    // For other package names nothing more is loaded, so the image keeps whatever
                    // the package-bitmap step set, if anything.
                    if (previewName != null) {
                        previewDrawableRes = activity.getResources().getIdentifier(previewName, "drawable", activity.getPackageName());
                        Glide.with(activity)
                                .load(previewDrawableRes)
                                .placeholder(placeholder)
                                .into(image);
                    }
                }
            }
        } catch (OutOfMemoryError e) {
            System.gc();
            image.setImageDrawable(placeholder);
        } catch (Exception e) {
            image.setImageDrawable(placeholder);
        }
        themeName.setText(theme.name);
        // The stored like count and liked flag come from IconThemeBase, keyed by theme name.
        this.likeNum = IconThemeBase.getThemeLikeNum(activity, theme.likeCount, theme.name);
        isLiked = IconThemeBase.getThemeIsLike(activity, theme.name);
        // synchronize text view and model
        if ((this.likeNum - theme.likeCount > 1) || (this.likeNum - theme.likeCount < 0)) {
            this.likeNum = theme.likeCount;
            IconThemeBase.setThemeLikeNum(activity, theme.likeCount, theme.name);
        }
        likeNum.setText("" + this.likeNum);
        theme.isLiked = isLiked;
        if (isLiked) {
            themeLikeIcon.setImageResource(R.drawable.ic_love_selected);
        } else {
            themeLikeIcon.setImageResource(R.drawable.ic_love);
        }
        // Each bind creates a listener that holds this row's own count and icon views.
        themeLike.setOnClickListener(new LikeClickListener(this, theme, likeNum, themeLikeIcon));
        // The tag carries the bound theme so code holding the view can reach it.
        convertView.setTag(theme);
        return convertView;
    }

    public ThemeGridAdapter(NewThemeTabActivity ctx, ArrayList themeList) {
        this.activity = ctx;
        placeholder = new PlaceholderDrawable(activity);

        if (ThemeTabFragment.isSmallScreen) {
            ctx.getResources();
        }
        bitmapCache = new LruCache(10);

        this.themes = themeList;
        int numColumns = ctx.getResources().getInteger(R.integer.theme_grid_columns_online);
        // Fourteen density-scaled gutters surround and separate the columns. With a 1080-pixel
        // screen, density 3 and 3 columns, the width is (1080 - 4*14*3) / 3 = 304.
        int width = (int)((LauncherUtils.screenWidth - (numColumns + 1) * 14 * LauncherUtils.screenDensity) / numColumns);
        if (ctx.getResources().getBoolean(R.bool.is_tablet)) {
            // Tablets get cards twice as wide.
            width = width * 2;
        }
        itemWidth = width;
        // The height keeps a 1.78 ratio, so a 304-pixel card is 541 pixels tall.
        itemHeight = (int)(itemWidth * 1.78f);
        inflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
}
