/*
 * Binds the activity's preview URLs to image cells in a list, sizing each cell to fit the list's
 * measured area at a target height-to-width ratio. Until an image arrives, the size comes from a
 * default ratio of 1.77, or 2.1666 for tall previews. PreviewImageTarget then stores the size
 * computed from the real image in cachedWidth and cachedHeight, and later binds reuse it. When the
 * height limits the fit, sideOffset is set so the cell is centered and the list is asked to lay
 * out again.
 */
package app.theme.list;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.google.android.material.imageview.ShapeableImageView;
import com.welrovan.oreo.R;
import com.welrovan.theme.store.ThemeDownloadActivity;

public final class ThemePreviewAdapter extends RecyclerView.Adapter {
    public final ThemeDownloadActivity activity;

    public RecyclerView recyclerView;

    /**
     * Starts at the 12 dp side margin and becomes half the leftover width when a preview is
     * limited by height.
     */
    public int sideOffset = (int) (12 * Resources.getSystem().getDisplayMetrics().density);

    /**
     * Zero means no image has been measured yet; both cached values must be nonzero before they
     * are reused.
     */
    public int cachedWidth = 0;

    public int cachedHeight = 0;

    public ThemePreviewAdapter(ThemeDownloadActivity activity) {
        this.activity = activity;

        // The decoration receives this adapter, so it sees later changes to sideOffset.
        activity.binding.previewList.addItemDecoration(new ThemeSpacingDecoration(this));
    }

    @Override
    public final int getItemCount() {
        // The count comes straight from the activity's array, so that array must be set before the
        // list asks for items.
        return activity.previewUrls.length;
    }

    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // onBindViewHolder and PreviewImageTarget both read this field, so binding must happen
        // after attachment.
        this.recyclerView = recyclerView;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageViewHolder viewHolder = (ImageViewHolder) holder;

        ThemeDownloadActivity activity = this.activity;
        String imageUrl = activity.previewUrls[position];
        ShapeableImageView imageView = viewHolder.imageView;
        if (cachedWidth != 0 && cachedHeight != 0) {
            ViewGroup.LayoutParams imageViewLayoutParams = imageView.getLayoutParams();
            imageViewLayoutParams.width = cachedWidth;
            imageViewLayoutParams.height = cachedHeight;
        } else {
            float targetRatio = activity.isTallPreview ? 2.1666f : 1.77f;

            int recyclerWidth = recyclerView.getMeasuredWidth();
            int recyclerHeight = recyclerView.getMeasuredHeight() - (int) (32 * Resources.getSystem().getDisplayMetrics().density);
            int itemMargin = (int) (12 * Resources.getSystem().getDisplayMetrics().density);
            int measuredWidth = recyclerWidth - (itemMargin * 2);
            float recyclerRatio = recyclerHeight * 1.0f / measuredWidth;
            ViewGroup.LayoutParams imageViewLayoutParams = imageView.getLayoutParams();
            // For example, a 1008 by 1804 area has a ratio of 1.79, which is above 1.77, so the
            // cell is 1008 wide and (int)(1008 * 1.77) = 1784 high.
            if (recyclerRatio > targetRatio) {
                imageViewLayoutParams.width = measuredWidth;
                imageViewLayoutParams.height = (int) (measuredWidth * targetRatio);
            } else {
                imageViewLayoutParams.height = recyclerHeight;
                imageViewLayoutParams.width = (int) (recyclerHeight / targetRatio);
                sideOffset = (recyclerWidth - imageViewLayoutParams.width) / 2;
                recyclerView.requestLayout();
            }
        }

        // A null or empty URL leaves the cell sized but empty. Each load uses a new target that
        // resizes the cell to the image's own ratio.
        if (!TextUtils.isEmpty(imageUrl)) {
            PreviewImageTarget target = new PreviewImageTarget(this, imageView);
            Glide.with(activity).load(imageUrl).priority(Priority.HIGH).into(target);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ShapeableImageView imageView = (ShapeableImageView) LayoutInflater.from(this.activity)
                .inflate(R.layout.item_image_view, parent, false);
        return new ImageViewHolder(imageView);
    }

}
