/*
 * Gives every carousel page 12 dp on its left and right, so the gap between neighbouring pages is
 * 24 dp.
 */
package billing;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spaces the prime feature pages apart in their horizontal carousel.
 */
public final class FeatureItemDecoration extends RecyclerView.ItemDecoration {
    private final int mSpace;

    public FeatureItemDecoration(Context context) {
        // Converts 12 dp to pixels once; at density 3 this is 36 px.
        mSpace = (int) (12 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = mSpace;
        outRect.right = mSpace;
    }
}
