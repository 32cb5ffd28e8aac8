/*
 * Supplies grid cells of wallpaper thumbnails for one of two views, fixed by the constructor:
 * MineWallpaperView (mode 0) or WallpaperLocalView (mode 1). In both, position 0 is a choose tile
 * and the following positions show local image files, loaded by Glide from the view's path list at
 * position - 1; mode 0 adds network wallpapers from displayList after the local ones. Cell width
 * and height are computed once from the screen width and the column count resource, and getView
 * gives every new cell that height. A recycled view is reused only when its id matches the kind of
 * cell needed; otherwise a fresh layout is inflated.
 */
package app.theme.list;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.welrovan.oreo.R;
import com.welrovan.theme.store.MineWallpaperView;
import com.welrovan.theme.store.TabView;
import com.welrovan.theme.store.WallpaperLocalView;

import java.io.File;
import java.util.ArrayList;

import app.dock.LauncherUtils;
import theme.livewallpaper.WallpaperItem2;

public final class WallpaperAdapter extends BaseAdapter {

    /**
     * Every method switches on this and casts view to the matching class; 0 and 1 are the only
     * values the constructors set.
     */
    public final int mode;
    public final TabView view;

    public final int itemWidth;
    public final int itemHeight;

    public WallpaperAdapter(MineWallpaperView view) {
        mode = 0;
        this.view = view;
        int column = view.getContext().getResources().getInteger(R.integer.theme_gire_wallpaper_column);
        // Example: a 1080 px screen with 3 columns gives (1080 - 6) / 3 = 358, and the cell is
        // square.
        itemWidth = (LauncherUtils.screenWidth - 6) / column;
        itemHeight = (int) (itemWidth * 1.0F);
    }

    public WallpaperAdapter(WallpaperLocalView view) {
        mode = 1;
        this.view = view;
        int column = view.getContext().getResources().getInteger(R.integer.theme_gire_wallpaper_column);
        // Takes away column + 1 gaps of 10 dp: 1080 px at density 3 with 3 columns gives (1080 -
        // 120) / 3 = 320 wide and 256 high.
        itemWidth = (int) ((LauncherUtils.screenWidth - (column + 1) * 10 * LauncherUtils.screenDensity) / column);
        itemHeight = (int) (itemWidth * 0.8F);
    }

    @Override
    public final int getCount() {
        switch (mode) {
            case 0:
                // displayList is read under its own lock, which other code touching that list can
                // share; the extra 1 is the choose tile, so 5 paths and 10 network items give 16.
                synchronized (((MineWallpaperView) view).displayList) {
                    return ((MineWallpaperView) view).displayList.size() + ((MineWallpaperView) view).wallpaperPaths.size() + 1;
                }
            default:
                return ((WallpaperLocalView) view).localWallpapers.size() + 1;
        }
    }

    @Override
    public final Object getItem(int position) {
        switch (mode) {
            case 0:
                // The item is its own position, boxed as an Integer, not the wallpaper data.
                return position;
            default:
                return position;
        }
    }

    @Override
    public final long getItemId(int position) {
        switch (mode) {
            case 0:
                return position;
            default:
                return position;
        }
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        int height = itemHeight;
        switch (mode) {
            case 0:
                MineWallpaperView mineWallpaperView = (MineWallpaperView) this.view;
                if (convertView == null) {
                    if (position == 0) {
                        convertView = LayoutInflater.from(mineWallpaperView.activity).inflate(R.layout.mine_wallpaper_view_item_position0, parent, false);
                    } else {
                        convertView = LayoutInflater.from(mineWallpaperView.activity).inflate(R.layout.mine_wallpaper_view_item, parent, false);
                    }
                    // Only the height is set on the cell; itemWidth is used just as the Glide
                    // target size.
                    convertView.getLayoutParams().height = height;
                } else if (position == 0) {
                    if (convertView.getId() != R.id.local_wallpaper_choose_item) {
                        convertView = LayoutInflater.from(mineWallpaperView.activity).inflate(R.layout.mine_wallpaper_view_item_position0, parent, false);
                        convertView.getLayoutParams().height = height;
                    }
                } else if (convertView.getId() != R.id.local_wallpaper_item) {
                    convertView = LayoutInflater.from(mineWallpaperView.activity).inflate(R.layout.mine_wallpaper_view_item, parent, false);
                    convertView.getLayoutParams().height = height;
                }
                // Positions past the local paths are network items: with 5 paths, position 6 maps
                // to displayList index 0. If displayList has shrunk below that index, the cell
                // keeps whatever it showed before.
                if (position > mineWallpaperView.wallpaperPaths.size()) {
                    int networkPosition = position - mineWallpaperView.wallpaperPaths.size() - 1;
                    ArrayList displayList = mineWallpaperView.displayList;
                    if (displayList.size() > networkPosition) {
                        WallpaperItem2 wallpaperItem = (WallpaperItem2) displayList.get(networkPosition);
                        ImageView imageView = convertView.findViewById(R.id.wallpaperitem);
                        if (imageView != null && wallpaperItem != null) {
                            Glide.with(mineWallpaperView.activity).load(wallpaperItem.imageUrl).override(itemWidth, height).centerCrop().placeholder(mineWallpaperView.placeholderDrawable).into(imageView);
                            // The title tag goes on the ImageView, whereas local cells get their
                            // tag on the whole cell view.
                            imageView.setTag(wallpaperItem.title);
                        }
                    }
                } else if (!loadWallpaperItem(position, convertView) && position != 0) {
                    convertView = LayoutInflater.from(mineWallpaperView.activity).inflate(R.layout.mine_wallpaper_view_item, parent, false);
                    convertView.getLayoutParams().height = height;
                    loadWallpaperItem(position, convertView);
                }
                return convertView;
            default:
                WallpaperLocalView wallpaperChooseMineView = (WallpaperLocalView) this.view;
                if (convertView == null) {
                    if (position == 0) {
                        convertView = LayoutInflater.from(wallpaperChooseMineView.activity).inflate(R.layout.play_wallpaper_choose_item, parent, false);
                    } else {
                        convertView = LayoutInflater.from(wallpaperChooseMineView.activity).inflate(R.layout.play_wallpaper_item, parent, false);
                    }
                    convertView.getLayoutParams().height = height;
                } else if (position == 0) {
                    if (convertView.getId() != R.id.local_wallpaper_choose_item) {
                        convertView = LayoutInflater.from(wallpaperChooseMineView.activity).inflate(R.layout.play_wallpaper_choose_item, parent, false);
                        convertView.getLayoutParams().height = height;
                    }
                } else if (convertView.getId() != R.id.local_wallpaper_item) {
                    convertView = LayoutInflater.from(wallpaperChooseMineView.activity).inflate(R.layout.play_wallpaper_item, parent, false);
                    convertView.getLayoutParams().height = height;
                }
                // Same fallback as in mode 0: a failed load for a non-zero position inflates a new
                // item cell and retries.
                if (!loadWallpaperItem(position, convertView) && position != 0) {
                    convertView = LayoutInflater.from(wallpaperChooseMineView.activity).inflate(R.layout.play_wallpaper_item, parent, false);
                    convertView.getLayoutParams().height = height;
                    loadWallpaperItem(position, convertView);
                }
                return convertView;
        }
    }

    /**
     * Returns false for position 0 or when the view has no wallpaperitem ImageView, and true once
     * a load is started. The tag is the file name with every ".png" removed, so
     * /sdcard/w/sunset.png tags the cell sunset.
     */
    public final boolean loadWallpaperItem(int position, View convertView) {
        ImageView imageView;
        switch (mode) {
            case 0:
                if (position != 0 && (imageView = convertView.findViewById(R.id.wallpaperitem)) != null) {
                    MineWallpaperView mineWallpaperView = (MineWallpaperView) this.view;
                    RequestManager requestManager = Glide.with(mineWallpaperView.activity);
                    int w = itemWidth;
                    int h = itemHeight;
                    requestManager.load(Uri.fromFile(new File((String) mineWallpaperView.wallpaperPaths.get(position - 1)))).override(w, h).centerCrop().placeholder(mineWallpaperView.placeholderDrawable).into(imageView);
                    convertView.setTag(new File((String) mineWallpaperView.wallpaperPaths.get(position - 1)).getName().replace(".png", ""));
                    return true;
                }
                return false;
            default:
                if (position != 0 && (imageView = convertView.findViewById(R.id.wallpaperitem)) != null) {
                    WallpaperLocalView wallpaperChooseMineView = (WallpaperLocalView) this.view;
                    RequestManager requestManager = Glide.with(wallpaperChooseMineView.activity);
                    int w = itemWidth;
                    int h = itemHeight;
                    requestManager.load(Uri.fromFile(new File((String) wallpaperChooseMineView.localWallpapers.get(position - 1)))).override(w, h).centerCrop().placeholder(wallpaperChooseMineView.placeholderDrawable).into(imageView);
                    convertView.setTag(new File((String) wallpaperChooseMineView.localWallpapers.get(position - 1)).getName().replace(".png", ""));
                    return true;
                }
                return false;
        }
    }
}
