/*
 * Backs a theme grid that mixes installed, local and online themes and ends with one extra "more
 * themes" cell. For a real theme, getView picks the preview source: for an installed theme, a
 * bitmap decoded from its package resources. A local preview file replaces it when it exists.
 * Otherwise the URL is loaded through Glide, or else a bundled drawable is chosen by package name.
 * Decoded bitmaps live in a 10-entry LruCache of one-slot Bitmap arrays, keyed by package name for
 * resource previews and by package name plus "#local" for files. Like counts and like state come
 * from IconThemeBase, and the count is reset when it drifts from the server value.
 */
package app.theme.list;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.collection.LruCache;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.welrovan.oreo.R;
import com.welrovan.theme.IconThemeBase;

import model.ThemeInfo;
import app.click.ClickActionListener;
import app.dock.LauncherUtils;
import app.themestore.ThemeTabFragment;
import drawable.PlaceholderDrawable;
import common.AppUtils;

import java.io.File;
import java.util.ArrayList;

public final class ThemeListAdapter2 extends BaseAdapter {
   /**
    * Drawable names tried in this order when a theme package does not name its preview through a
    * string resource; the lookup loop relies on there being exactly five.
    */
   public static final String[] PREVIEW_NAMES = new String[]{"theme_preview1", "theme_preview", "preview", "preview1", "themepreview"};
   /**
    * Boxed Boolean, filled from IconThemeBase on each bind and unboxed when the like icon is
    * chosen.
    */
   public Boolean isLike;
   public int likeNum;
   /**
    * When true, online previews load at Glide's LOW priority instead of HIGH; nothing in this
    * class sets it.
    */
   public boolean lowPriority = false;
   public Activity activity;
   public final PlaceholderDrawable placeholder;
   public final LruCache cache;
   public final ArrayList items;
   public final int columns;
   public final int itemWidth;
   public final int itemHeight;
   public LayoutInflater inflater;

   public ThemeListAdapter2(Context context, ArrayList items) {
      // The context must be an Activity, or this cast throws ClassCastException.
      this.activity = (Activity)context;
      this.placeholder = new PlaceholderDrawable(context);
      if(ThemeTabFragment.preloadResources) {
         this.activity.getResources();
      }

      this.cache = new LruCache<>(10);
      this.items = items;
      this.columns = this.activity.getResources().getInteger(R.integer.theme_grid_columns_online);
      // The gap is 14 dp per gap, using LauncherUtils' screen metrics. Example: width 1080,
      // density 3 and 3 columns give (1080 - 4*14*3)/3 = 304 px. The height is then
      // (int)(304*1.78) = 541 px.
      this.itemWidth = (int)((LauncherUtils.screenWidth - (this.columns + 1) * 14 * LauncherUtils.screenDensity) / this.columns);
      this.itemHeight = (int)(this.itemWidth * 1.78F);
      this.inflater = (LayoutInflater)context.getSystemService("layout_inflater");
   }

   /**
    * Returns the decoded local preview for a row, through the cache slot stored under packageName
    * + "#local". A null package name skips the cache, so the file is decoded on every call.
    */
   public final Bitmap loadLocalPreview(int position, String path) {
      String packageName = ((ThemeInfo)this.items.get(position)).packageName;
      LruCache cache = this.cache;
      Bitmap[] bitmaps;
      if(packageName != null) {
         bitmaps = (Bitmap[])cache.get(packageName + "#local");
      } else {
         bitmaps = null;
      }

      // The empty slot is cached before decoding, so a later call finds the same array and reuses
      // a successful decode.
      if(bitmaps == null) {
         bitmaps = new Bitmap[1];
         if(packageName != null) {
            cache.put(packageName + "#local", bitmaps);
         }
      }

      // Decoding runs only while the slot is empty and is sized to the cell. A failed decode
      // leaves the slot null, so the next call tries again.
      if(bitmaps[0] == null && (bitmaps[0] = AppUtils.decodeSampledFile(this.itemWidth, this.itemHeight, path)) == null) {
         // The preview file can't be decoded, drop it
         try {
            (new File(path)).delete();
         } catch (Exception e) {
            // A failed delete is ignored; the caller still gets null and shows the placeholder.
            ;
         }
      }

      return bitmaps[0];
   }

   /**
    * Returns a theme's preview decoded from package resources, cached under the bare package name.
    * A package context is built only on a cache miss or empty slot. Flag 2 is
    * Context.CONTEXT_IGNORE_SECURITY. An uninstalled package falls back to this activity, so the
    * lookup then runs against the app's own resources.
    */
   public final Bitmap loadPackagePreview(String packageName) {
      LruCache cache = this.cache;
      Context context = null;
      Bitmap[] bitmaps;
      if(packageName != null) {
         bitmaps = (Bitmap[])cache.get(packageName);
      } else {
         bitmaps = null;
      }

      // On a cache hit with a filled slot, context stays null, which is fine because the decode
      // block below is then skipped. Whenever that block runs, context has been set here.
      if(bitmaps == null || bitmaps[0] == null) {
         if(this.items == null) {
            return null;
         }

         try {
            context = this.activity.createPackageContext(packageName, 2);
         } catch (PackageManager.NameNotFoundException e) {
            context = this.activity;
         }

         if(context == null) {
            return null;
         }

         // A fresh one-slot array replaces any cached empty one and is stored before decoding, so
         // the decode below fills the cached entry.
         bitmaps = new Bitmap[1];
         if(packageName != null) {
            cache.put(packageName, bitmaps);
         }
      }

      if(bitmaps[0] == null) {
         Resources resources = context.getResources();
         int identifier;
         // Built-in launcher styles map to fixed drawables, looked up under this app's package
         // name.
         if(packageName.equals("com.oro.launcher.Native")) {
            identifier = resources.getIdentifier("theme_preview_native", "drawable", this.activity.getPackageName());
         } else if(packageName.equals("com.oro.launcher.o")) {
            identifier = resources.getIdentifier("theme_preview_android_o", "drawable", this.activity.getPackageName());
         } else if(packageName.equals("com.oro.launcher.o.round")) {
            identifier = resources.getIdentifier("theme_preview_android_o_round", "drawable", this.activity.getPackageName());
         } else if(packageName.equals("com.oro.launcher.o.teardrop")) {
            identifier = resources.getIdentifier("theme_preview_android_o_teardrop", "drawable", this.activity.getPackageName());
         } else if(packageName.equals("com.oro.launcher.o.square")) {
            identifier = resources.getIdentifier("theme_preview_android_square", "drawable", this.activity.getPackageName());
         } else if(packageName.equals("com.oro.launcher.o.ios")) {
            identifier = resources.getIdentifier("theme_preview_android_ios", "drawable", this.activity.getPackageName());
         } else if(packageName.equals("com.oro.launcher.o.s8")) {
            identifier = resources.getIdentifier("theme_preview_android_s8", "drawable", this.activity.getPackageName());
         } else if(packageName.equals("com.oro.launcher.o.s8_no_unity")) {
            identifier = resources.getIdentifier("theme_preview_android_s8_no_unity", "drawable", this.activity.getPackageName());
         } else {
            // A theme package may name its preview drawable in a string resource
            Resources themeResources = context.getResources();
            int nameId = themeResources.getIdentifier("theme_preview1", "string", context.getPackageName());
            if(nameId > 0) {
               identifier = themeResources.getIdentifier(themeResources.getString(nameId), "drawable", context.getPackageName());
            } else {
               identifier = 0;
            }

            // When no named preview resolves, the fixed names are tried in order and the loop
            // stops at the first that exists. If none exists, identifier stays 0.
            if(identifier == 0) {
               for(int i = 0; i < 5; i++) {
                  identifier = themeResources.getIdentifier(PREVIEW_NAMES[i], "drawable", context.getPackageName());
                  if(identifier > 0) {
                     break;
                  }
               }
            }
         }

         // The resource is decoded down to the cell size and written into the cached slot, so
         // later calls for this package return it directly.
         bitmaps[0] = AppUtils.decodeSampledResource(resources, identifier, this.itemWidth, this.itemHeight);
      }

      return bitmaps[0];
   }

   /**
    * Shows the local preview file for a row. A file that cannot be decoded gets the placeholder
    * and is handed to AppUtils.removeBrokenPreview. An OutOfMemoryError during decoding triggers a
    * GC request and also shows the placeholder.
    */
   public final void setLocalPreview(ImageView view, ThemeInfo info, int position) {
      PlaceholderDrawable placeholder = this.placeholder;
      try {
         Bitmap bitmap = this.loadLocalPreview(position, info.previewPath);
         if(bitmap == null) {
            view.setImageDrawable(placeholder);
            AppUtils.removeBrokenPreview(info.previewPath);
            return;
         }

         view.setImageDrawable(new BitmapDrawable(bitmap));
      } catch (OutOfMemoryError e) {
         System.gc();
         view.setImageDrawable(placeholder);
      }
   }

   @Override
   public final int getCount() {
      ArrayList items = this.items;
      // One extra cell for the "more themes" entry
      return items != null?items.size() + 1:0;
   }

   @Override
   public final Object getItem(int position) {
      // Valid only below items.size(); the trailing "more themes" cell has no ThemeInfo.
      return (ThemeInfo)this.items.get(position);
   }

   @Override
   public final long getItemId(int position) {
      return (long)position;
   }

   @Override
   public final View getView(int position, View convertView, ViewGroup parent) {
      View view = convertView;
      if(convertView == null) {
         view = this.inflater.inflate(R.layout.theme_latest_view_item, parent, false);
      }

      LinearLayout descriptionContainer = (LinearLayout)view.findViewById(R.id.description_container);
      TextView nameView = (TextView)view.findViewById(R.id.theme_name);
      ImageView likeIcon = (ImageView)view.findViewById(R.id.theme_like_icon);
      TextView likeNumView = (TextView)view.findViewById(R.id.theme_like_num);
      LinearLayout likeLayout = (LinearLayout)view.findViewById(R.id.theme_like);
      ImageView imageView = (ImageView)view.findViewById(R.id.image_view);
      ImageView primeIcon = (ImageView)view.findViewById(R.id.prime_icon);
      LayoutParams params = imageView.getLayoutParams();
      params.width = this.itemWidth;
      params.height = this.itemHeight;
      imageView.setLayoutParams(params);
      ArrayList items = this.items;
      int remainder;
      ThemeInfo info;
      PlaceholderDrawable placeholder;
      // The trailing cell hides its caption. GONE frees the space when the cell starts a row;
      // INVISIBLE keeps the row height matched with its neighbours. Example: 5 themes in 3 columns
      // puts it at position 5, and 5 % 3 = 2 gives INVISIBLE. 6 themes gives remainder 0, so GONE.
      // Other column counts leave the recycled view's visibility unchanged.
      if(position == items.size()) {
         // Last cell opens more themes
         int columns = this.columns;
         if(columns == 2) {
            remainder = position % 2;
            if(remainder == 0) {
               descriptionContainer.setVisibility(View.GONE);
            } else if(remainder == 1) {
               descriptionContainer.setVisibility(View.INVISIBLE);
            }
         } else if(columns == 3) {
            remainder = position % 3;
            if(remainder == 0) {
               descriptionContainer.setVisibility(View.GONE);
            } else if(remainder == 1 || remainder == 2) {
               descriptionContainer.setVisibility(View.INVISIBLE);
            }
         }

         Glide.with(this.activity).load(R.drawable.theme_latest_more_themes).into(imageView);
         imageView.setOnClickListener(new ClickActionListener(this, 16));
      } else if(position < items.size()) {
         // Restores the caption, since this recycled view may last have been the "more themes"
         // cell.
         descriptionContainer.setVisibility(View.VISIBLE);
         info = (ThemeInfo)items.get(position);
         if(primeIcon != null) {
            if(info.isPrime) {
               primeIcon.setVisibility(View.VISIBLE);
            } else {
               primeIcon.setVisibility(View.GONE);
            }
         }

         imageView.setOnClickListener(new ThemeClickListener(this, info, position, 1));
         placeholder = this.placeholder;

         try {
            // For an installed theme, any pending Glide load into this view is cleared first so it
            // cannot later overwrite the package preview set here.
            if(!info.isOnline) {
               Glide.with(this.activity).clear(imageView);
               Bitmap bitmap = this.loadPackagePreview(info.packageName);
               if(bitmap != null) {
                  imageView.setImageBitmap(bitmap);
               }
            }

            // An existing local file takes over from the package preview for a theme that is not
            // online. Otherwise a non-null URL is loaded through Glide, replacing anything shown.
            if(AppUtils.isFileExists(info.previewPath) && !info.isOnline) {
               this.setLocalPreview(imageView, info, position);
            } else if(info.previewUrl != null) {
               RequestBuilder request = Glide.with(this.activity).load(info.previewUrl);
               Priority priority;
               if(this.lowPriority) {
                  priority = Priority.LOW;
               } else {
                  priority = Priority.HIGH;
               }

               ((RequestBuilder)((RequestBuilder)request.placeholder(placeholder)).priority(priority)).into(imageView);
            } else {
               // With no file or URL, only the listed built-in package names get a bundled
               // drawable; other names leave the view as set above. A null packageName makes the
               // switch throw NullPointerException, which the catch below turns into the
               // placeholder.
               int identifier;
               switch(info.packageName) {
               case "com.oro.launcher.Native":
                  identifier = this.activity.getResources().getIdentifier("theme_preview_native", "drawable", this.activity.getPackageName());
                  ((RequestBuilder)Glide.with(this.activity).load(identifier).placeholder(placeholder)).into(imageView);
                  break;
               case "com.oro.launcher.o":
                  identifier = this.activity.getResources().getIdentifier("theme_preview_android_o", "drawable", this.activity.getPackageName());
                  ((RequestBuilder)Glide.with(this.activity).load(identifier).placeholder(placeholder)).into(imageView);
                  break;
               case "com.oro.launcher.o.round":
                  identifier = this.activity.getResources().getIdentifier("theme_preview_android_o_round", "drawable", this.activity.getPackageName());
                  ((RequestBuilder)Glide.with(this.activity).load(identifier).placeholder(placeholder)).into(imageView);
                  break;
               case "com.oro.launcher.o.teardrop":
                  identifier = this.activity.getResources().getIdentifier("theme_preview_android_o_teardrop", "drawable", this.activity.getPackageName());
                  ((RequestBuilder)Glide.with(this.activity).load(identifier).placeholder(placeholder)).into(imageView);
                  break;
               case "com.oro.launcher.o.square":
                  identifier = this.activity.getResources().getIdentifier("theme_preview_android_square", "drawable", this.activity.getPackageName());
                  ((RequestBuilder)Glide.with(this.activity).load(identifier).placeholder(placeholder)).into(imageView);
                  break;
               case "com.oro.launcher.o.s8":
                  identifier = this.activity.getResources().getIdentifier("theme_preview_android_s8", "drawable", this.activity.getPackageName());
                  ((RequestBuilder)Glide.with(this.activity).load(identifier).placeholder(placeholder)).into(imageView);
                  break;
               case "com.oro.launcher.o.s8_no_unity":
                  identifier = this.activity.getResources().getIdentifier("theme_preview_android_s8_no_unity", "drawable", this.activity.getPackageName());
                  ((RequestBuilder)Glide.with(this.activity).load(identifier).placeholder(placeholder)).into(imageView);
                  break;
               case "com.oro.launcher.o.ios":
                  identifier = this.activity.getResources().getIdentifier("theme_preview_android_ios", "drawable", this.activity.getPackageName());
                  ((RequestBuilder)Glide.with(this.activity).load(identifier).placeholder(placeholder)).into(imageView);
                  break;
               default:
                  break;
               }
            }
         } catch (OutOfMemoryError e) {
            System.gc();
            imageView.setImageDrawable(placeholder);
         } catch (Exception e) {
            imageView.setImageDrawable(placeholder);
         }

         nameView.setText(info.name);
         String name = info.name;
         this.likeNum = IconThemeBase.getThemeLikeNum(this.activity, info.likeCount, name);
         name = info.name;
         this.isLike = IconThemeBase.getThemeIsLike(this.activity, name);
         // Example: server count 20 with stored 21 shows 21. Stored 23 or 19 falls outside the
         // range, so 20 is shown and written back as the stored count.
         int shownNum;
         // A stored count may only be the server count or one above it; otherwise reset it
         if(this.likeNum - info.likeCount <= 1 && this.likeNum - info.likeCount >= 0) {
            shownNum = this.likeNum;
         } else {
            shownNum = info.likeCount;
            this.likeNum = shownNum;
            IconThemeBase.setThemeLikeNum(this.activity, shownNum, info.name);
         }

         StringBuilder builder = new StringBuilder();
         builder.append(shownNum);
         likeNumView.setText(builder.toString());
         // The ThemeInfo carries the current like state so the like listener and other readers of
         // the tag see it.
         info.isLiked = this.isLike;
         if(this.isLike) {
            likeIcon.setImageResource(R.drawable.ic_love_selected);
         } else {
            likeIcon.setImageResource(R.drawable.ic_love);
         }

         ThemeInfo tagInfo;
         // Unlike the category grid, this listener gets mode 1 along with the count and icon views
         // of this cell.
         likeLayout.setOnClickListener(new LikeClickListener(this, tagInfo = info, likeNumView, likeIcon, 1));
         view.setTag(tagInfo);
      }

      return view;
   }
}
