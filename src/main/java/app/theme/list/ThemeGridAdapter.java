/*
 * Backs a category screen's theme grid. Each cell is sized from the screen's short side, and its
 * preview is loaded from its URL through Glide with a placeholder. The cell also shows the theme's
 * like count and like state, read through IconThemeBase. Click handlers for opening and liking get
 * the adapter, the ThemeInfo and the like views. release() drops the activity, the inflater and
 * the items, after which getCount reports an empty grid.
 */
package app.theme.list;

import android.content.res.Resources;
import android.text.TextUtils;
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
import com.welrovan.sidebar.SidebarClickHandler;
import com.welrovan.theme.IconThemeBase;
import com.welrovan.theme.store.ThemeEachCategoryActivity;

import model.ThemeInfo;
import app.themestore.ThemeTabFragment;
import drawable.PlaceholderDrawable;

import java.util.ArrayList;
import java.util.Iterator;

public final class ThemeGridAdapter extends BaseAdapter {
   public boolean isLike;
   public int likeNum;
   public ThemeEachCategoryActivity activity;
   public final PlaceholderDrawable placeholder;
   /**
    * Holds at most 20 entries, since no sizeOf override is given and LruCache then counts entries.
    */
   public final LruCache cache;
   public ArrayList items;
   public final int itemWidth;
   public final int itemHeight;
   public LayoutInflater inflater;

   public ThemeGridAdapter(ThemeEachCategoryActivity activity, ArrayList items) {
      this.activity = activity;
      this.placeholder = new PlaceholderDrawable(activity);
      if(ThemeTabFragment.preloadResources) {
         this.activity.getResources();
      }

      this.cache = new LruCache<>(20);
      this.items = items;
      int columns = this.activity.getResources().getInteger(R.integer.theme_grid_columns_online);
      int width = activity.getResources().getDisplayMetrics().widthPixels;
      int height = activity.getResources().getDisplayMetrics().heightPixels;
      // Cell size example: a 1080-pixel short side, density 3 (so 36 px spacing) and 3 columns
      // give (1080 - 4*36)/3 = 312 px wide. The height is then (int)(312*1.78) = 555 px.
      int spacing = (int)(Resources.getSystem().getDisplayMetrics().density * 12.0F);
      // The shorter screen side is used, so cell size does not grow when the screen is in
      // landscape.
      int shortSide = Math.min(width, height);
      this.itemWidth = (shortSide - (columns + 1) * spacing) / columns;
      this.itemHeight = (int)(this.itemWidth * 1.78F);
      this.inflater = (LayoutInflater)activity.getSystemService("layout_inflater");
   }

   /**
    * Each ThemeInfo is released before the list is cleared and dropped. After this, getCount
    * returns 0, so the grid no longer asks for views that would need the nulled inflater or
    * activity.
    */
   public final void release() {
      this.activity = null;
      this.inflater = null;
      Iterator iterator = this.items.iterator();

      while(iterator.hasNext()) {
         ((ThemeInfo)iterator.next()).release();
      }

      this.items.clear();
      this.items = null;
      LruCache cache = this.cache;
      if(cache != null) {
         cache.evictAll();
      }

   }

   @Override
   public final int getCount() {
      ArrayList items = this.items;
      return items != null?items.size():0;
   }

   @Override
   public final Object getItem(int position) {
      return (ThemeInfo)this.items.get(position);
   }

   @Override
   public final long getItemId(int position) {
      return (long)position;
   }

   @Override
   public final View getView(int position, View convertView, ViewGroup parent) {
      View view = convertView;
      // A recycled convertView is reused as is, so every visible property below must be set on
      // each bind.
      if(convertView == null) {
         view = this.inflater.inflate(R.layout.theme_latest_view_item, parent, false);
      }

      ThemeInfo info = (ThemeInfo)this.items.get(position);
      TextView nameView = (TextView)view.findViewById(R.id.theme_name);
      ImageView imageView = (ImageView)view.findViewById(R.id.image_view);
      ImageView primeIcon = (ImageView)view.findViewById(R.id.prime_icon);
      // The layout may lack the prime badge, so it is only toggled when found.
      if(primeIcon != null) {
         if(info.isPrime) {
            primeIcon.setVisibility(View.VISIBLE);
         } else {
            primeIcon.setVisibility(View.GONE);
         }
      }

      // The size is applied on every bind because recycled views may come from another layout
      // pass.
      LayoutParams params = imageView.getLayoutParams();
      params.width = this.itemWidth;
      params.height = this.itemHeight;
      imageView.setLayoutParams(params);
      imageView.setOnClickListener(new SidebarClickHandler(5, this, info));
      ImageView likeIcon = (ImageView)view.findViewById(R.id.theme_like_icon);
      TextView likeNumView = (TextView)view.findViewById(R.id.theme_like_num);
      LinearLayout likeLayout = (LinearLayout)view.findViewById(R.id.theme_like);
      // Previews are fetched only for a non-empty URL, at HIGH priority, with the shared
      // placeholder shown while loading.
      if(!TextUtils.isEmpty(info.previewUrl)) {
         ((RequestBuilder)((RequestBuilder)Glide.with(this.activity).load(info.previewUrl).placeholder(this.placeholder)).priority(Priority.HIGH)).into(imageView);
      }

      nameView.setText(info.name);
      String name = info.name;
      this.likeNum = IconThemeBase.getThemeLikeNum(this.activity, info.likeCount, name);
      name = info.name;
      this.isLike = IconThemeBase.getThemeIsLike(this.activity, name);
      // Example: server count 10 with stored 11 shows 11. Stored 9 or 12 falls outside the range,
      // so 10 is shown and written back as the stored count.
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
      // The assignment copies the stored like state into the ThemeInfo, and the branch then tests
      // that same value.
      if(info.isLiked = this.isLike) {
         likeIcon.setImageResource(R.drawable.ic_love_selected);
      } else {
         likeIcon.setImageResource(R.drawable.ic_love);
      }

      // The like listener gets this adapter, the ThemeInfo and the count and icon views so a tap
      // can update this cell.
      likeLayout.setOnClickListener(new LikeClickListener(this, info, likeNumView, likeIcon, 0));
      // The cell is tagged with its ThemeInfo for code that later looks it up from the view.
      view.setTag(info);
      return view;
   }
}
