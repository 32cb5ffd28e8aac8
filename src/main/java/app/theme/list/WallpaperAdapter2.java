/*
 * List adapter for a wallpaper category grid. Each cell's height is the screen width less 6
 * pixels, divided by the configured column count, and Glide loads each item's url into the cell
 * with a placeholder. release() wipes every WallpaperData's fields, empties and drops the list and
 * the inflater, and evicts the cache. After release(), getCount reports 0 and getView must not be
 * called, because the inflater is null.
 */
package app.theme.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.collection.LruCache;

import app.dock.LauncherUtils;
import com.welrovan.oreo.R;
import com.welrovan.theme.store.WallpaperEachCategoryActivity;
import model.WallpaperData;

import java.util.ArrayList;

public final class WallpaperAdapter2 extends BaseAdapter {
    public final int itemHeight;
    /**
     * Holds at most 22 entries under LruCache's default sizing of one unit per entry; release()
     * empties it.
     */
    public final LruCache bitmapCache = new LruCache<>(22);
    public ArrayList items;
    public LayoutInflater inflater;

    public WallpaperAdapter2(WallpaperEachCategoryActivity activity, ArrayList arrayList) {
        items = arrayList;
        int columns = activity.getResources().getInteger(R.integer.theme_gire_wallpaper_column);
        // The division is integer and happens before the float cast. Example: 1080px screen, 3
        // columns gives (1080-6)/3 = 358.
        itemHeight = (int) ((((LauncherUtils.screenWidth - 6) / columns) * 1.0f));
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public final void release() {
        inflater = null;
        for (Object obj : items) {
            WallpaperData wallpaperData = (WallpaperData) obj;
            wallpaperData.name = null;
            wallpaperData.url = null;
            wallpaperData.thumbUrl = null;
            wallpaperData.path = null;
            wallpaperData.preview = null;
            wallpaperData.recycled = true;
            wallpaperData.extra = null;
            wallpaperData.loadState = 0;
            wallpaperData.tag = null;
            wallpaperData.loaded = false;
        }
        items.clear();
        items = null;
        if (bitmapCache != null) {
            bitmapCache.evictAll();
        }
    }

    @Override
    public final int getCount() {
        // items is null after release(), so the adapter then reports an empty list.
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        int height = itemHeight;
        // The height is set in both branches so that recycled rows also carry the current item
        // height.
        if (view == null) {
            view = inflater.inflate(R.layout.wallpaper_latest_view_item, viewGroup, false);
            view.getLayoutParams().height = height;
        } else {
            view.getLayoutParams().height = height;
        }
        WallpaperData wallpaperData = (WallpaperData) items.get(position);
        com.bumptech.glide.Glide.with((ImageView) view.findViewById(R.id.wallpaperitem)).load(wallpaperData.url).placeholder(R.drawable.ic_wallpaper_default_images).into((ImageView) view.findViewById(R.id.wallpaperitem));
        // The tag carries the WallpaperData, so code holding the view can recover the item.
        view.setTag(wallpaperData);
        return view;
    }
}
