/*
 * Binds each WallpaperData in the shared list to a grid cell. Glide loads the thumbnail URL, or
 * the full URL when no thumbnail is set, into the cell's image. The cell keeps its WallpaperData
 * as the view tag, and the click listener reads that tag to start WallpaperSetActivity with the
 * item the cell shows. The list is held by reference, so whoever changes it must notify the
 * adapter.
 */
package themelist;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welrovan.oreo.R;
import com.welrovan.theme.store.WallpaperSetActivity;

import java.util.ArrayList;

import model.WallpaperData;

/**
 * The latest wallpapers of the store in a grid; a tap opens the picture in WallpaperSetActivity.
 */
public final class LatestWallpaperAdapter extends RecyclerView.Adapter<LatestWallpaperAdapter.Holder> {
    public final Activity activity;
    /**
     * Raw list: each element must be a WallpaperData, because binding casts it.
     */
    public final ArrayList wallpapers;

    public LatestWallpaperAdapter(Activity activity, ArrayList wallpapers) {
        this.activity = activity;
        this.wallpapers = wallpapers;
    }

    @Override
    public int getItemCount() {
        return wallpapers.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.wallpaper_latest_view_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        WallpaperData data = (WallpaperData) wallpapers.get(position);
        // thumbUrl wins whenever it is non-null; url is only the fallback.
        String url = data.thumbUrl != null ? data.thumbUrl : data.url;
        Glide.with(activity).load(url).placeholder(R.drawable.ic_wallpaper_default_images).centerCrop().into(holder.image);
        // The tag is reset on every bind because holders are recycled. The listener reads it at
        // click time, so a reused cell opens the wallpaper it currently shows, not an earlier one.
        holder.itemView.setTag(data);
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(activity, WallpaperSetActivity.class);
            // The tapped item travels to WallpaperSetActivity under the key "wallpaper_data".
            intent.putExtra("wallpaper_data", (WallpaperData) v.getTag());
            activity.startActivity(intent);
        });
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        public final ImageView image;

        public Holder(View itemView) {
            super(itemView);
            // The item layout must hold an ImageView with id wallpaperitem; otherwise image is
            // null and the Glide load in binding fails.
            image = itemView.findViewById(R.id.wallpaperitem);
        }
    }
}
