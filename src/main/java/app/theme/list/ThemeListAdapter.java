/*
 * Supplies a grid of theme cells, each with a preview image, a name and an "applied" mask, all
 * sized to one cell computed from the screen width and a column count. getView inflates or reuses
 * a cell, sizes it and hands the image to bindImage. bindImage first sets a preview drawable from
 * the theme's package, or the package's icon on a random colored card. It then replaces that with
 * a local preview file, a remote preview URL, or a drawable bundled in this app for a fixed set of
 * package names, whichever applies first. Decoded previews, icons and card colors are kept in maps
 * keyed by package name for the adapter's lifetime, so rebinding a cell reuses them.
 */
package app.theme.list;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.welrovan.oreo.R;

import app.dock.LauncherUtils;
import app.launcher.helpers.StatusBarUtils;
import model.ThemeInfo;
import drawable.PlaceholderDrawable;
import common.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public final class ThemeListAdapter extends BaseAdapter {
    /**
     * Drawable names tried in this order inside a theme package when it has no "theme_preview1"
     * string resource, or when that string names no drawable; the first one that resolves is used.
     */
    public static final String[] PREVIEW_NAMES = {
            "theme_preview1",
            "theme_preview",
            "preview",
            "preview1",
            "themepreview"
    };

    public final int itemWidth;
    public final int itemHeight;
    /**
     * Card colors for the icon fallback; one is picked at random per package and then kept in
     * colorCache, so a cell keeps the same color across rebinds.
     */
    public final Integer[] bgColors = {
            0xFF74CDFF,
            0xFFEAF48D,
            0xFFFEC44B,
            0xFFEAA3FF
    };
    public LayoutInflater inflater;
    /**
     * Maps a key to a one-slot Bitmap array: the package name for previews taken from the package,
     * or the package name plus "#local" for decoded preview files. A slot can stay null after a
     * failed load.
     */
    public final HashMap bitmapCache;
    public final PlaceholderDrawable placeholder;
    /**
     * Maps a package name to the icon bitmap shown when the package gives no preview; it is
     * written only when an icon was actually obtained.
     */
    public final HashMap iconCache;
    /**
     * Maps a package name to its chosen card color, so the random pick happens once per package.
     */
    public final HashMap colorCache;
    /**
     * Stays -1 until getView binds an applied item, then holds the position of the last applied
     * item bound; nothing in this adapter resets it.
     */
    public int selectedPosition = -1;
    public ThemeInfo selectedItem;
    public ArrayList items;
    public Context context;
    public final PackageManager packageManager;

    public ThemeListAdapter(Context context, ArrayList items) {
        this.context = context;
        this.bitmapCache = new HashMap();
        this.placeholder = new PlaceholderDrawable(context);
        this.iconCache = new HashMap();
        this.colorCache = new HashMap();
        this.packageManager = context.getPackageManager();
        this.items = items;
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");

        int columnCount = context.getResources().getInteger(R.integer.theme_grid_columns_latest);
        int margin = 14;
        // The width is the screen width minus (columns + 1) gaps of 14 dp, split across the
        // columns. For example, width 1080, density 3 and 3 columns give (1080 - 4 * 14 * 3) / 3 =
        // 304.
        this.itemWidth = (int) ((LauncherUtils.screenWidth - (columnCount + 1) * margin * LauncherUtils.screenDensity) / columnCount);
        // The height is 1.78 times the width (304 gives 541). It sizes both the preview and the
        // mask, and is the target size for every decode.
        this.itemHeight = (int) (itemWidth * 1.78f);
    }

    /**
     * Decodes the preview file for the item at this position, downsampled to the cell size, and
     * caches it under that item's package name plus "#local", apart from the package preview.
     */
    public final Bitmap loadLocalBitmap(int position, String absolutePath) {
        // position must be a valid index into items; only the item's package name is used, to
        // build the cache key.
        ThemeInfo currItem = (ThemeInfo) items.get(position);
        String packageName = currItem.packageName;
        Bitmap[] bitmapArr = (Bitmap[]) bitmapCache.get(packageName + "#local");

        // The slot is created before decoding, so a failed decode leaves a null slot that the next
        // call for this item tries to decode again.
        if (bitmapArr == null) {
            bitmapArr = new Bitmap[1];
            bitmapCache.put(packageName + "#local", bitmapArr);
        }

        if (bitmapArr[0] == null) {
            // Decoding is downsampled toward the cell size, so a large preview file is not held at
            // full resolution.
            bitmapArr[0] = AppUtils.decodeSampledBitmap(itemWidth, itemHeight, absolutePath);
            // A file that cannot be decoded is deleted, any error from the delete is ignored, and
            // the method still returns null.
            if (bitmapArr[0] == null) {
                try {
                    new File(absolutePath).delete();
                } catch (Exception e) {
                    // Ignore
                }
            }
        }

        return bitmapArr[0];
    }

    /**
     * Loads the preview drawable bundled in another installed theme package, using the same cache
     * as local previews under its own key.
     */
    public final Bitmap loadPackageBitmap(String packageName) {
        // Only the first call for a package builds a package context. A slot left null by an
        // earlier decode is not reloaded, because pkgContext then stays null and the decode block
        // below is skipped.
        Bitmap[] bitmapArr = (Bitmap[]) bitmapCache.get(packageName);

        Context pkgContext = null;

        if (bitmapArr == null) {
            // With no item list the method returns null and caches nothing.
            if (items == null) {
                return null;
            }
            try {
                // Flag 2 is Context.CONTEXT_IGNORE_SECURITY; the resulting context gives access to
                // the other package's resources.
                pkgContext = context.createPackageContext(packageName, 2);
            } catch (PackageManager.NameNotFoundException e) {
                // If the package is not installed, this app's own context is used, so the lookups
                // below search this app's resources for the same names.
                pkgContext = this.context;
            }
            if (pkgContext == null) {
                return null;
            }
            bitmapArr = new Bitmap[1];
            bitmapCache.put(packageName, bitmapArr);
        }

        if (bitmapArr[0] == null && pkgContext != null) {
            Resources currResources = pkgContext.getResources();
            Resources appResources = pkgContext.getResources();

            int defaultImgResId = 0;
            // A string resource named "theme_preview1" in the package may hold the name of its
            // preview drawable, which is then looked up by that name.
            int preview1Id = appResources.getIdentifier("theme_preview1", "string", pkgContext.getPackageName());
            if (preview1Id > 0) {
                String previewName = appResources.getString(preview1Id);
                defaultImgResId = appResources.getIdentifier(previewName, "drawable", pkgContext.getPackageName());
            }

            // Falls back to PREVIEW_NAMES when that string is missing or names no drawable; the
            // first id above 0 ends the search.
            if (defaultImgResId == 0) {
                for (String previewName : ThemeListAdapter.PREVIEW_NAMES) {
                    defaultImgResId = appResources.getIdentifier(previewName, "drawable", pkgContext.getPackageName());
                    if (defaultImgResId > 0) {
                        break;
                    }
                }
            }

            bitmapArr[0] = AppUtils.decodeSampledResource(currResources, defaultImgResId, itemWidth, itemHeight);
        }

        return bitmapArr[0];
    }

    /**
     * Sets the cell's image in layers: the package preview or icon card first, then replaced by a
     * local file, a URL or a bundled drawable when one applies. Any exception, including running
     * out of memory, leaves the placeholder showing.
     */
    public final void bindImage(final ImageView view, ThemeInfo themeItem, int position) {
        Bitmap bitmap;
        try {
            // Stops any image request still pending on a recycled view.
            Glide.with(this.context).clear(view);
            // Removes any icon-card background a recycled view may still carry; only the icon
            // fallback below sets it again.
            view.setBackgroundDrawable(null);
            // skipLocalPreview turns off both the package lookup here and the local file check
            // below, leaving only the URL and bundled sources.
            if (!themeItem.skipLocalPreview) {
                Bitmap packagePreview = loadPackageBitmap(themeItem.packageName);
                if (packagePreview != null) {
                    // FIT_XY stretches the package preview to fill the whole cell.
                    view.setScaleType(ImageView.ScaleType.FIT_XY);
                    view.setImageBitmap(packagePreview);
                } else {
                    // On a cache miss the icon is loaded from the installed package. If
                    // packageManager is null or any step fails, bitmap ends as null and the
                    // placeholder is shown.
                    Bitmap cachedIcon = (Bitmap) this.iconCache.get(themeItem.packageName);
                    if (cachedIcon != null) {
                        bitmap = cachedIcon;
                    } else if (this.packageManager == null) {
                        bitmap = cachedIcon;
                    } else {
                        try {
                            PackageInfo mPkgInfo = this.packageManager.getPackageInfo(themeItem.packageName, 0);
                            bitmap = cachedIcon;
                            if (mPkgInfo != null) {
                                ApplicationInfo mAppInfo = mPkgInfo.applicationInfo;
                                bitmap = cachedIcon;
                                if (mAppInfo != null) {
                                    Drawable mAppIcon = mAppInfo.loadIcon(this.packageManager);
                                    if (mAppIcon != null) {
                                        // Icons that are not bitmaps, such as adaptive icons, are
                                        // drawn into one.
                                        bitmap = StatusBarUtils.drawableToBitmap(mAppIcon, this.context);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // A package that is not installed lands here as NameNotFoundException,
                            // so the cell shows the placeholder.
                            bitmap = null;
                        }
                    }
                    if (bitmap != null) {
                        Integer bgColor = (Integer) this.colorCache.get(themeItem.packageName);
                        if (bgColor == null) {
                            // Math.random() is in [0, 1), so the product truncates to 0 through 3,
                            // one index per color.
                            bgColor = this.bgColors[(int) (Math.random() * 4.0d)];
                            this.colorCache.put(themeItem.packageName, bgColor);
                        }
                        // The background is cast to GradientDrawable on the next line, so
                        // rect_color_bg must stay a shape drawable; otherwise the cast throws and
                        // the catch below shows the placeholder.
                        view.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.rect_color_bg));
                        ((GradientDrawable) view.getBackground()).setColor(bgColor.intValue());
                        view.setImageBitmap(bitmap);
                        // CENTER shows the icon at its own size on the colored card, whereas
                        // package previews use FIT_XY.
                        view.setScaleType(ImageView.ScaleType.CENTER);
                        this.iconCache.put(themeItem.packageName, bitmap);
                    } else {
                        view.setImageDrawable(this.placeholder);
                    }
                }
            }
            // An existing local preview file takes precedence over the URL and bundled cases, and
            // replaces whatever image was set above.
            if (AppUtils.fileExists(themeItem.previewPath) && !themeItem.skipLocalPreview) {
                view.setScaleType(ImageView.ScaleType.FIT_CENTER);
                bindLocalImage(view, themeItem, position);
                return;
            }
            if (themeItem.previewUrl != null) {
                view.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Glide loads asynchronously; the clear() at the top of this method cancels the
                // request if the view is rebound to another item before it finishes.
                Glide.with(this.context).load(themeItem.previewUrl).placeholder(this.placeholder).priority(Priority.HIGH).into(view);
                return;
            }
            // For a fixed set of package names the preview is a drawable shipped in this app,
            // resolved by name at run time. Every case follows the same pattern of scale type,
            // identifier lookup and Glide load.
            switch (themeItem.packageName) {
                case "com.oro.launcher.o.ios":
                    view.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    int iosSkinPreview = this.context.getResources().getIdentifier("theme_preview_android_ios", "drawable", this.context.getPackageName());
                    Glide.with(this.context).load(iosSkinPreview).placeholder(this.placeholder).into(view);
                    return;
                case "com.oro.launcher.o.s8":
                    view.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    int S8SkinPreview = this.context.getResources().getIdentifier("theme_preview_android_s8", "drawable", this.context.getPackageName());
                    Glide.with(this.context).load(S8SkinPreview).placeholder(this.placeholder).into(view);
                    return;
                case "com.oro.launcher.o.square":
                    view.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    int squareSkinPreview = this.context.getResources().getIdentifier("theme_preview_android_square", "drawable", this.context.getPackageName());
                    Glide.with(this.context).load(squareSkinPreview).placeholder(this.placeholder).into(view);
                    return;
                case "com.oro.launcher.o.teardrop":
                    view.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    int teardropSkinPreview = this.context.getResources().getIdentifier("theme_preview_android_o_teardrop", "drawable", this.context.getPackageName());
                    Glide.with(this.context).load(teardropSkinPreview).placeholder(this.placeholder).into(view);
                    return;
                case "com.oro.launcher.o.round":
                    view.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    int roundSkinPreview = this.context.getResources().getIdentifier("theme_preview_android_o_round", "drawable", this.context.getPackageName());
                    Glide.with(this.context).load(roundSkinPreview).placeholder(this.placeholder).into(view);
                    return;
                case "com.oro.launcher.o":
                    view.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    int androidOPreview = this.context.getResources().getIdentifier("theme_preview_android_o", "drawable", this.context.getPackageName());
                    Glide.with(this.context).load(androidOPreview).placeholder(this.placeholder).into(view);
                    return;
                case "com.oro.launcher.o.s8_no_unity":
                    view.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    int S8NoUnitySkinPreview = this.context.getResources().getIdentifier("theme_preview_android_s8_no_unity", "drawable", this.context.getPackageName());
                    Glide.with(this.context).load(S8NoUnitySkinPreview).placeholder(this.placeholder).into(view);
                    return;
                case "com.oro.launcher.o.emui":
                    view.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    int EMUISkinPreview = this.context.getResources().getIdentifier("theme_preview_android_emui", "drawable", this.context.getPackageName());
                    Glide.with(this.context).load(EMUISkinPreview).placeholder(this.placeholder).into(view);
                    return;
                case "com.welrovan.theme.parallax_theme":
                    view.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    int ParallaxSkinPreview = this.context.getResources().getIdentifier("theme_preview_android_parallax", "drawable", this.context.getPackageName());
                    Glide.with(this.context).load(ParallaxSkinPreview).placeholder(this.placeholder).into(view);
                    return;
                case "com.oro.launcher.Native":
                    view.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    int NativeSkinPreview = this.context.getResources().getIdentifier("theme_preview_native", "drawable", this.context.getPackageName());
                    Glide.with(this.context).load(NativeSkinPreview).placeholder(this.placeholder).into(view);
                    return;
                case "com.oro.launcher.wallpaper_adapter_circle":
                    view.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    int CircleAdapterPreview = this.context.getResources().getIdentifier("theme_preview_android_wp_circle", "drawable", this.context.getPackageName());
                    Glide.with(this.context).load(CircleAdapterPreview).placeholder(this.placeholder).into(view);
                    return;
                case "com.oro.launcher.wallpaper_adapter_gradient_samsung_1":
                    view.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    int samsumgGradientAdapterPreview1 = this.context.getResources().getIdentifier("theme_preview_android_wp_samsung_1", "drawable", this.context.getPackageName());
                    Glide.with(this.context).load(samsumgGradientAdapterPreview1).placeholder(this.placeholder).into(view);
                    return;
                case "com.oro.launcher.wallpaper_adapter_gradient_samsung_2":
                    view.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    int samsumgGradientAdapterPreview2 = this.context.getResources().getIdentifier("theme_preview_android_wp_samsung_2", "drawable", this.context.getPackageName());
                    Glide.with(this.context).load(samsumgGradientAdapterPreview2).placeholder(this.placeholder).into(view);
                    return;
                case "com.oro.launcher.wallpaper_adapter_gradient_samsung_3":
                    view.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    int samsumgGradientAdapterPreview3 = this.context.getResources().getIdentifier("theme_preview_android_wp_samsung_3", "drawable", this.context.getPackageName());
                    Glide.with(this.context).load(samsumgGradientAdapterPreview3).placeholder(this.placeholder).into(view);
                    return;
                case "com.oro.launcher.wallpaper_adapter_ios":
                    view.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    int iOSAdapterPreview = this.context.getResources().getIdentifier("theme_preview_android_wp_ios", "drawable", this.context.getPackageName());
                    Glide.with(this.context).load(iOSAdapterPreview).placeholder(this.placeholder).into(view);
                    return;
                case "com.oro.launcher.wallpaper_adapter_native":
                    view.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    int NativeAdapterPreview = this.context.getResources().getIdentifier("theme_preview_android_wp_native", "drawable", this.context.getPackageName());
                    Glide.with(this.context).load(NativeAdapterPreview).placeholder(this.placeholder).into(view);
                    return;
                case "com.oro.launcher.wallpaper_adapter_samsung":
                    view.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    int samsumgAdapterPreview = this.context.getResources().getIdentifier("theme_preview_android_wp_samsung", "drawable", this.context.getPackageName());
                    Glide.with(this.context).load(samsumgAdapterPreview).placeholder(this.placeholder).into(view);
                    return;
                // Any other package keeps the image set earlier in this method.
                default:
                    return;
            }
        } catch (OutOfMemoryError e) {
            // After running out of memory the cell gets the placeholder instead of a partial
            // image.
            System.gc();
            view.setImageDrawable(this.placeholder);
        } catch (Exception e) {
            view.setImageDrawable(this.placeholder);
        }
    }

    /**
     * Shows the decoded local preview file. When decoding gives null, it shows the placeholder and
     * removes the file through AppUtils.deleteFile.
     */
    public final void bindLocalImage(ImageView view, ThemeInfo item, int position) {
        try {
            String absolutePath = item.previewPath;
            Bitmap bitmap = loadLocalBitmap(position, absolutePath);
            if (bitmap == null) {
                view.setImageDrawable(this.placeholder);
                AppUtils.deleteFile(absolutePath);
            } else {
                view.setImageDrawable(new BitmapDrawable(bitmap));
            }
        } catch (OutOfMemoryError e) {
            System.gc();
            view.setImageDrawable(this.placeholder);
        }
    }

    @Override
    public final int getCount() {
        // A null list counts as empty, so the grid shows no cells instead of failing.
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        return (ThemeInfo) this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Ids are the positions themselves, so the same id can refer to a different theme after
        // the list changes.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup viewGroup) {
        View rootView;
        // A recycled cell is reused as is; every field below is set again because it may still
        // hold another item's values.
        if (convertView == null) {
            rootView = this.inflater.inflate(R.layout.mine_theme_view_item, viewGroup, false);
        } else {
            rootView = convertView;
        }

        final ThemeInfo themeItem = (ThemeInfo) this.items.get(position);
        ImageView previewView = (ImageView) rootView.findViewById(R.id.mine_theme_pic);
        ViewGroup.LayoutParams imageLayoutParams = previewView.getLayoutParams();
        // The image and the applied mask get the same size, so the mask covers the preview
        // exactly.
        imageLayoutParams.width = this.itemWidth;
        imageLayoutParams.height = this.itemHeight;
        previewView.setLayoutParams(imageLayoutParams);

        TextView nameView = (TextView) rootView.findViewById(R.id.mine_theme_name);
        RelativeLayout applyMaskView = (RelativeLayout) rootView.findViewById(R.id.ic_mine_apply);
        ViewGroup.LayoutParams applyLayoutParams = applyMaskView.getLayoutParams();
        applyLayoutParams.width = this.itemWidth;
        applyLayoutParams.height = this.itemHeight;
        applyMaskView.setLayoutParams(applyLayoutParams);
        bindImage(previewView, themeItem, position);
        previewView.setOnClickListener(new ThemeClickListener(this, themeItem, position, 0));
        nameView.setText(themeItem.name);
        // The package name is stored as the cell's tag, so the cell can be matched back to its
        // theme.
        rootView.setTag(themeItem.packageName);
        if (themeItem.isApplied) {
            applyMaskView.setVisibility(View.VISIBLE);
            // This is set only while binding, so it reflects applied items the grid has actually
            // displayed.
            selectedPosition = position;
            selectedItem = themeItem;
        } else {
            applyMaskView.setVisibility(View.GONE);
        }
        return rootView;
    }
}
