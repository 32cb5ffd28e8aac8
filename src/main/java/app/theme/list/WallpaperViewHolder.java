/*
 * RecyclerView holder for a wallpaper grid cell that looks up the cell's image view once, at
 * creation, so binding code can reuse it.
 */
package app.theme.list;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.oreo.R;

public final class WallpaperViewHolder extends RecyclerView.ViewHolder {
    public final ImageView image;

    public WallpaperViewHolder(View itemView) {
        super(itemView);
        image = itemView.findViewById(R.id.wallpaperitem);
        ImageView primeIcon = itemView.findViewById(R.id.prime_icon);
    }
}
