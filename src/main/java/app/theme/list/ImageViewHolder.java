/*
 * Holds a RecyclerView row whose whole item view is a single ShapeableImageView, kept in a field
 * for binding.
 */
package app.theme.list;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;

public final class ImageViewHolder extends RecyclerView.ViewHolder {
    public final ShapeableImageView imageView;
    
    public ImageViewHolder(ShapeableImageView imageView) {
        super(imageView);
        this.imageView = imageView;
    }
}
