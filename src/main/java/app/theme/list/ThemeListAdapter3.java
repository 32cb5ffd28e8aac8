/*
 * Backs the theme list, where each row shows a theme's name, a preview, a new or hot badge and a
 * mark when the theme is applied. The preview comes, in order, from a drawable for the package, a
 * local preview file, a remote image loaded by Glide, and finally the package's app icon on a
 * colored card. Decoded previews, icons and card colors are cached by package name, so a package
 * keeps its bitmap and color as rows are recycled. A row whose name equals the empty-page string
 * becomes a "more" card instead.
 */
package app.theme.list;

import android.content.Context;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.launcher.helpers.StatusBarUtils;
import app.themestore.ThemeTabFragment;
import model.ThemeInfo;
import drawable.PlaceholderDrawable;
import common.AppUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.welrovan.oreo.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public final class ThemeListAdapter3 extends BaseAdapter {
  /**
   * Drawable names tried in this order when an external theme package does not name its preview
   * through a theme_preview1 string.
   */
  public static final String[] PREVIEW_NAMES = { "theme_preview1", "theme_preview", "preview1", "themepreview" };
  public Context context;
  public final ArrayList items;
  public LayoutInflater inflater;
  public final PackageManager packageManager;
  public final PlaceholderDrawable placeholder;
  public Resources resources;
  /**
   * Palette for the icon cards, as ARGB ints.
   */
  public final Integer[] cardColors = { -9122305, -1379187, -80821, -1399809 };
  /**
   * Maps a package name to a one-slot Bitmap array. loadFilePreview and loadPackagePreview share
   * the slot, so whichever decodes first fills it for both.
   */
  public final HashMap bitmapCache;
  /**
   * Maps a package name to the icon bitmap drawn on its fallback card.
   */
  public final HashMap packageIconCache;
  /**
   * Maps a package name to the card color it got first, so it keeps that color at other positions.
   */
  public final HashMap cardColorCache;
  
  public ThemeListAdapter3(Context context, ArrayList<ThemeInfo> themes) {
    this.context = context;
    packageManager = context.getPackageManager();
    placeholder = new PlaceholderDrawable(context);
    // resources is assigned only here and only for small screens, and getView reads it only in
    // that same case.
    if (ThemeTabFragment.isSmallScreen)
      resources = this.context.getResources(); 
    bitmapCache = new HashMap<>();
    packageIconCache = new HashMap<>();
    cardColorCache = new HashMap<>();
    items = themes;
    inflater = (LayoutInflater)context.getSystemService("layout_inflater");
  }
  
  /**
   * Decodes the preview file once for the item's package and keeps it in the shared slot. A failed
   * decode leaves the slot empty, so the next call tries again after the file has been deleted.
   */
  public final Bitmap loadFilePreview(int position, String path) {
    String packageName = ((ThemeInfo) items.get(position)).packageName;
    Bitmap[] cached = (Bitmap[])bitmapCache.get(packageName);
    if (cached == null) {
      cached = new Bitmap[1];
      bitmapCache.put(packageName, cached);
    } 
    // A preview file that cannot be decoded is deleted
    if (cached[0] == null)
      if ((cached[0] = AppUtils.decodeBitmapFile(360, 640, path)) == null)
        try {
          new File(path).delete();
        } catch (Exception exception) {} 
    return cached[0];
  }
  
  public final Bitmap loadPackagePreview(String packageName) {
    Bitmap[] cached = (Bitmap[])bitmapCache.get(packageName);
    Context themeContext = context;
    // A missing or empty slot rebuilds the package context and a fresh slot, so a preview that
    // failed to decode is retried on every call.
    if (cached == null || cached[0] == null) {
      if (items == null)
        return null; 
      try {
        // Flag 2 is Context.CONTEXT_IGNORE_SECURITY. If the package is not installed, the
        // adapter's own context is used instead.
        themeContext = themeContext.createPackageContext(packageName, 2);
      } catch (PackageManager.NameNotFoundException nameNotFoundException) {
        themeContext = context;
      } 
      if (themeContext == null)
        return null; 
      cached = new Bitmap[1];
      bitmapCache.put(packageName, cached);
    } 
    if (cached[0] == null) {
      int identifier;
      Resources themeResources = themeContext.getResources();
      // Exact package names are checked before suffixes, so a name ending in .o.square gets
      // theme_preview_android_square rather than the .square preview. The suffix checks do not
      // overlap, since endsWith(".androidO") does not match .androidO_native.
      if (packageName.equals("com.oro.launcher.Native")) {
        identifier = themeResources.getIdentifier("theme_preview_native", "drawable", context.getPackageName());
      } else if (packageName.equals("com.oro.launcher.o")) {
        identifier = themeResources.getIdentifier("theme_preview_android_o", "drawable", context.getPackageName());
      } else if (packageName.equals("com.oro.launcher.o.round")) {
        identifier = themeResources.getIdentifier("theme_preview_android_o_round", "drawable", context.getPackageName());
      } else if (packageName.equals("com.oro.launcher.o.teardrop")) {
        identifier = themeResources.getIdentifier("theme_preview_android_o_teardrop", "drawable", context.getPackageName());
      } else if (packageName.equals("com.oro.launcher.o.square")) {
        identifier = themeResources.getIdentifier("theme_preview_android_square", "drawable", context.getPackageName());
      } else if (packageName.equals("com.oro.launcher.o.ios")) {
        identifier = themeResources.getIdentifier("theme_preview_android_ios", "drawable", context.getPackageName());
      } else if (packageName.equals("com.oro.launcher.o.s8")) {
        identifier = themeResources.getIdentifier("theme_preview_android_s8", "drawable", context.getPackageName());
      } else if (packageName.equals("com.oro.launcher.o.s8_no_unity")) {
        identifier = themeResources.getIdentifier("theme_preview_android_s8_no_unity", "drawable", context.getPackageName());
      } else if (packageName.equals("native")) {
        identifier = themeResources.getIdentifier("theme_preview_native", "drawable", context.getPackageName());
      } else if (packageName.endsWith(".androidL")) {
        identifier = themeResources.getIdentifier("theme_preview_android_n", "drawable", context.getPackageName());
      } else if (packageName.endsWith(".androidO")) {
        identifier = themeResources.getIdentifier("theme_preview_up", "drawable", context.getPackageName());
      } else if (packageName.endsWith(".androidO_native")) {
        identifier = themeResources.getIdentifier("theme_preview_circle", "drawable", context.getPackageName());
      } else if (packageName.endsWith(".androidO_round")) {
        identifier = themeResources.getIdentifier("theme_preview_up_round_icon", "drawable", context.getPackageName());
      } else if (packageName.endsWith(".teardrop")) {
        identifier = themeResources.getIdentifier("theme_preview_teardrop", "drawable", context.getPackageName());
      } else if (packageName.endsWith(".square")) {
        identifier = themeResources.getIdentifier("theme_preview_square", "drawable", context.getPackageName());
      } else if (packageName.endsWith(".colortheme")) {
        identifier = themeResources.getIdentifier("theme_preview_color", "drawable", context.getPackageName());
      } else if (packageName.endsWith(".s8")) {
        identifier = themeResources.getIdentifier("theme_preview_s8", "drawable", context.getPackageName());
      } else if (packageName.endsWith(".unity")) {
        identifier = themeResources.getIdentifier("theme_preview_s8_unity", "drawable", context.getPackageName());
      } else if (packageName.endsWith(".ios")) {
        identifier = themeResources.getIdentifier("theme_preview_ios", "drawable", context.getPackageName());
      } else if (packageName.endsWith(".androidP")) {
        identifier = themeResources.getIdentifier("theme_preview_p", "drawable", context.getPackageName());
      } else {
        // External theme: the preview drawable may be named by a string resource, else a known name is tried
        Resources packageResources = themeContext.getResources();
        // An external theme can name its preview drawable in a string resource called
        // theme_preview1; an identifier of 0 means not found.
        int nameId = packageResources.getIdentifier("theme_preview1", "string", themeContext.getPackageName());
        if (nameId > 0) {
          identifier = packageResources.getIdentifier(packageResources.getString(nameId), "drawable", themeContext.getPackageName());
        } else {
          identifier = 0;
        } 
        if (identifier == 0)
          for (int index = 0; index < PREVIEW_NAMES.length; index++) {
            identifier = packageResources.getIdentifier(PREVIEW_NAMES[index], "drawable", themeContext.getPackageName());
            if (identifier > 0)
              break; 
          }  
      } 
      // Decoded with the theme context's resources at a requested 360 by 640, the same size as
      // file previews.
      cached[0] = AppUtils.decodeBitmapResource(themeResources, identifier, 360, 640);
    } 
    return cached[0];
  }
  
  /**
   * Shows the file preview, or the placeholder when it cannot be decoded; in that case the file
   * path is also handed to handleBrokenFile.
   */
  public final void showPreview(ImageView imageView, ThemeInfo themeInfo, int position) {
    PlaceholderDrawable placeholderDrawable = placeholder;
    try {
      Bitmap bitmap = loadFilePreview(position, themeInfo.filePath);
      if (bitmap == null) {
        imageView.setImageDrawable(placeholderDrawable);
        AppUtils.handleBrokenFile(themeInfo.filePath);
      } else {
        imageView.setImageDrawable(new BitmapDrawable(bitmap));
      } 
    } catch (OutOfMemoryError outOfMemoryError) {
      // When memory runs out, a garbage collection is requested and the placeholder is shown,
      // leaving the slot empty.
      System.gc();
      imageView.setImageDrawable(placeholderDrawable);
    } 
  }
  
  @Override
  public final int getCount() {
    // The size is read while holding the list's monitor.
    synchronized (items) {
      return items.size();
    } 
  }
  
  @Override
  public final Object getItem(int position) {
    return (ThemeInfo) items.get(position);
  }
  
  @Override
  public final long getItemId(int position) {
    return position;
  }
  
  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    if (convertView == null) {
      // Only new rows are inflated, so the small-screen resize of the image zone is done once here
      // and kept by recycled rows.
      convertView = inflater.inflate(R.layout.theme_list_item, parent, false);
      if (ThemeTabFragment.isSmallScreen) {
        FrameLayout frameLayout = convertView.findViewById(R.id.image_zone);
        ViewGroup.LayoutParams layoutParams = frameLayout.getLayoutParams();
        layoutParams.width = resources.getDimensionPixelSize(R.dimen.theme_list_img_widget_small);
        layoutParams.height = resources.getDimensionPixelSize(R.dimen.theme_list_img_height_small);
        frameLayout.setLayoutParams(layoutParams);
      } 
    } 
    ThemeInfo themeInfo = (ThemeInfo) items.get(position);
    TextView textView = convertView.findViewById(R.id.theme_name);
    ImageView previewView = convertView.findViewById(R.id.image_view);
    ImageView applyIcon = convertView.findViewById(R.id.apply_icon);
    textView.setText(themeInfo.name);
    // The empty-page entry becomes a fixed-color card with a centered icon and returns before the
    // preview chain, badges and tag are set.
    if (TextUtils.equals(themeInfo.name, context.getResources().getString(R.string.theme_page_empty))) {
      applyIcon.setVisibility(View.GONE);
      previewView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rect_color_bg));
      ((GradientDrawable)previewView.getBackground()).setColor(-1973791);
      previewView.setImageResource(R.drawable.ic_theme_icon_pack_more);
      previewView.setScaleType(ImageView.ScaleType.CENTER);
      return convertView;
    } 
    PlaceholderDrawable placeholderDrawable = placeholder;
    try {
      // A package preview fills the view with FIT_XY. The local file is used only when it exists
      // and skipLocalPreview is false.
      Bitmap bitmap = loadPackagePreview(themeInfo.packageName);
      if (bitmap != null) {
        previewView.setScaleType(ImageView.ScaleType.FIT_XY);
        previewView.setImageBitmap(bitmap);
      } else if (AppUtils.fileExists(themeInfo.filePath) && !themeInfo.skipLocalPreview) {
        showPreview(previewView, themeInfo, position);
      } else if (themeInfo.previewUrl != null) {
        // Glide shows the placeholder while the remote preview loads and requests it at high
        // priority.
        Glide.with(context).load(themeInfo.previewUrl).placeholder(placeholderDrawable).priority(Priority.HIGH).into(previewView);
      } else {
        // Without a preview the app icon of the theme package is shown on a colored card
        bitmap = (Bitmap) packageIconCache.get(themeInfo.packageName);
        // The app icon is fetched from the PackageManager only when it is not cached. Any failure,
        // such as a package that is not installed, leaves bitmap null, and the placeholder is
        // shown.
        if (bitmap == null && packageManager != null)
          try {
            PackageItemInfo packageItemInfo = packageManager.getPackageInfo(themeInfo.packageName, 0).applicationInfo;
            if (packageItemInfo != null) {
              Drawable drawable = packageItemInfo.loadIcon(packageManager);
              if (drawable != null)
                bitmap = StatusBarUtils.drawableToBitmap(drawable, context); 
            } 
          } catch (Exception exception) {} 
        if (bitmap != null) {
          // A package's color is picked from the palette by position the first time and reused
          // afterwards, even if the package later appears at another position.
          Integer integer = (Integer) cardColorCache.get(themeInfo.packageName);
          if (integer == null) {
            integer = cardColors[position % (cardColors.length - 1)];
            cardColorCache.put(themeInfo.packageName, integer);
          } 
          previewView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rect_color_bg));
          ((GradientDrawable)previewView.getBackground()).setColor(integer.intValue());
          previewView.setImageBitmap(bitmap);
          previewView.setScaleType(ImageView.ScaleType.CENTER);
          // The icon is cached after use, so later rows skip the PackageManager lookup.
          packageIconCache.put(themeInfo.packageName, bitmap);
        } else {
          previewView.setImageDrawable(placeholderDrawable);
        } 
      } 
    } catch (OutOfMemoryError outOfMemoryError) {
      // Running out of memory while decoding requests a garbage collection and shows the
      // placeholder; other exceptions show the placeholder too.
      System.gc();
      previewView.setImageDrawable(placeholderDrawable);
    } catch (Exception exception) {
      previewView.setImageDrawable(placeholderDrawable);
    } 
    int badgeType = themeInfo.badgeType;
    View newIconView = convertView.findViewById(R.id.new_icon);
    View hotIconView = convertView.findViewById(R.id.hot_icon);
    // badgeType 1 shows the new badge, 2 shows the hot badge, and any other value hides both.
    if (badgeType != 1) {
      if (badgeType != 2) {
        newIconView.setVisibility(View.GONE);
        hotIconView.setVisibility(View.GONE);
      } else {
        newIconView.setVisibility(View.GONE);
        hotIconView.setVisibility(View.VISIBLE);
      } 
    } else {
      newIconView.setVisibility(View.VISIBLE);
      hotIconView.setVisibility(View.GONE);
    } 
    // The row view carries the package name as its tag.
    convertView.setTag(themeInfo.packageName);
    if (themeInfo.isApplied) {
      applyIcon.setVisibility(View.VISIBLE);
      applyIcon.setImageResource(R.drawable.theme_apply_icon);
    } else {
      applyIcon.setVisibility(View.GONE);
    } 
    return convertView;
  }
}
