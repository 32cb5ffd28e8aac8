/*
 * Caches a style cell's preview image and applied marker, looked up once from the item layout so
 * binds skip repeated view lookups.
 */
package corner.style;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.oreo.R;

public final class StyleViewHolder extends RecyclerView.ViewHolder {
    public final ImageView preview;
    public final View appliedMarker;

    public StyleViewHolder(View itemView) {
        super(itemView);
        preview = itemView.findViewById(R.id.iv_corner_style);
        appliedMarker = itemView.findViewById(R.id.view_style_applied);
    }
}
