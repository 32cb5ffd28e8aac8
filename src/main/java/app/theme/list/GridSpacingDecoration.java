/*
 * Item decoration for the wallpaper grid that alternates spacing by adapter position, converting
 * 12 dp to pixels on every call.
 */
package app.theme.list;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.theme.store.WallpaperLatestView;

import theme.util.NetworkUtils;

public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    public GridSpacingDecoration(WallpaperLatestView view) {
        super();
        this.wallpaperView = view;
    }

    public final WallpaperLatestView wallpaperView;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        int dp = NetworkUtils.dpToPx(this.wallpaperView.getContext(), 12.0f);
        // Even positions get the full gap on the left and odd ones half, with half above and below
        // and none on the right. If 12 dp is 36 px, position 0 gets left 36 and position 1 gets
        // left 18, both with 18 top and bottom.
        if (position % 2 == 0) {
            outRect.set(dp, dp / 2, 0, dp / 2);
        } else {
            outRect.set(dp / 2, dp / 2, 0, dp / 2);
        }
    }

}
