/*
 * Holds one favourite-grid cell inflated from favorites_item and keeps its icon view, which
 * FavoritesAdapter fills and makes clickable on each bind.
 */
package sidebar.panel;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.oreo.R;

public final class FavoriteViewHolder extends RecyclerView.ViewHolder {
    public final ImageView icon;

    public FavoriteViewHolder(View view) {
        super(view);
        ImageView iv = (ImageView) view.findViewById(R.id.iv);
        this.icon = iv;
    }
}
