/*
 * Holds the views of one live wallpaper cell, sizing its preview to the adapter's itemWidth and
 * itemHeight and routing taps on that preview, not the whole row, to the adapter as the click
 * listener.
 */
package theme.livewallpaper;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.oreo.R;

/** One cell of the live wallpaper list; tapping the preview goes to the adapter. */
public final class ItemViewHolder extends RecyclerView.ViewHolder {
    public final ImageView thumbnail;
    public final TextView titleView;
    public final ImageView badge;
    public final View sizeContainer;
    public final TextView sizeView;

    public ItemViewHolder(LiveWallpaperAdapter adapter, View itemView) {
        super(itemView);
        thumbnail = itemView.findViewById(R.id.iv_preview);
        titleView = itemView.findViewById(R.id.tv_title);
        badge = itemView.findViewById(R.id.iv_badge);
        sizeContainer = itemView.findViewById(R.id.size_container);
        sizeView = itemView.findViewById(R.id.tv_size);
        // Both sizes are read from the adapter when the holder is made, so cells created before a
        // size change keep the old size.
        thumbnail.getLayoutParams().width = adapter.itemWidth;
        thumbnail.getLayoutParams().height = adapter.itemHeight;
        thumbnail.setOnClickListener(adapter);
    }
}
