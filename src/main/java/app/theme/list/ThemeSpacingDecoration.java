/*
 * Sets horizontal gaps for the row of preview images from the adapter's sideOffset.
 */
package app.theme.list;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ThemeSpacingDecoration extends RecyclerView.ItemDecoration {
    public final ThemePreviewAdapter owner;

    public ThemeSpacingDecoration(ThemePreviewAdapter adapter) {
        super();
        this.owner = adapter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int position = parent.getChildAdapterPosition(view);
        ThemePreviewAdapter adapter = this.owner;

        // The first item gets the full offset on its left and half on its right, the last item the
        // reverse, and middle items half on each side, so neighbours leave one full offset between
        // them. With sideOffset 40, item 0 gets 40 and 20 and a middle item 20 and 20; a single
        // preview takes this first branch.
        if (position == 0) {
            outRect.left = adapter.sideOffset;
            outRect.right = outRect.left / 2;
        } else if (position == adapter.activity.previewUrls.length - 1) {
            outRect.right = adapter.sideOffset;
            outRect.left = outRect.right / 2;
        } else {
            outRect.left = adapter.sideOffset / 2;
            outRect.right = adapter.sideOffset / 2;
        }
    }

}
