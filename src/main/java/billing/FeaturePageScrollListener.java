/*
 * While the carousel scrolls, scales each attached page by how far its centre lies from the
 * carousel's centre. When scrolling stops on a snapped page, the pages are rescaled once in their
 * resting places.
 */
package billing;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws the feature page nearest the middle of the carousel at full size and the pages beside it
 * smaller, as the carousel scrolls.
 */
public final class FeaturePageScrollListener extends RecyclerView.OnScrollListener {
    private static final float SIDE_SCALE = 0.85f;
    private final PagerSnapHelper mSnapHelper;
    private final AppCompatActivity mActivity;
    private final LinearLayoutManager mLayoutManager;

    public FeaturePageScrollListener(PagerSnapHelper snapHelper, AppCompatActivity activity,
                                     LinearLayoutManager layoutManager) {
        mSnapHelper = snapHelper;
        mActivity = activity;
        mLayoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Once the activity is finishing, the pages keep whatever scale they have.
        if (mActivity.isFinishing()) {
            return;
        }
        float center = recyclerView.getWidth() / 2f;
        for (int i = 0; i < mLayoutManager.getChildCount(); i++) {
            View page = mLayoutManager.getChildAt(i);
            float pageCenter = (page.getLeft() + page.getRight()) / 2f;
            // Distance is a fraction of half the width, capped at 1. Using max(1, center) avoids
            // dividing by zero while the width is still 0.
            float distance = Math.min(1f, Math.abs(center - pageCenter) / Math.max(1f, center));
            // Example: width 1000 gives center 500, and a page centred at 750 has distance 0.5, so
            // its scale is 1 − 0.15 × 0.5 = 0.925. At half a width away or more, the scale is
            // 0.85.
            float scale = 1f - (1f - SIDE_SCALE) * distance;
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Idle with a snap view means the carousel has settled, and zero deltas rescale the pages
        // where they came to rest.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && mSnapHelper.findSnapView(mLayoutManager) != null) {
            onScrolled(recyclerView, 0, 0);
        }
    }
}
