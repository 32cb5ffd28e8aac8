/*
 * Keeps a page indicator in step with a snapping RecyclerView. When scrolling stops, it asks the
 * PagerSnapHelper which child is snapped and marks the indicator child at the same index as
 * selected.
 */
package app.theme.list;

import android.view.View;

import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.theme.store.ThemeDownloadActivity;

public final class SnapScrollListener extends RecyclerView.OnScrollListener {

    public final ThemeDownloadActivity activity;
    public final PagerSnapHelper snapHelper;

    public SnapScrollListener(ThemeDownloadActivity activity, PagerSnapHelper snapHelper) {
        super();
        this.activity = activity;
        this.snapHelper = snapHelper;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        // Only the idle state is handled, after the snap has settled, so indicators do not change
        // during a drag or fling.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {

            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

            View snapView = this.snapHelper.findSnapView(layoutManager);

            // findSnapView can return null, for example when there is no layout manager or no
            // child; the indicators then stay as they are.
            if (snapView != null) {
                int snapPosition = recyclerView.getChildAdapterPosition(snapView);

                // Indicator child i matches adapter position i; a position of NO_POSITION (-1), or
                // one at or past the indicator count, leaves every indicator unselected.
                for (int i = 0; i < this.activity.binding.indicatorLayout.getChildCount(); i++) {
                    this.activity.binding.indicatorLayout.getChildAt(i).setSelected(snapPosition == i);
                }
            }
        }
    }
}
