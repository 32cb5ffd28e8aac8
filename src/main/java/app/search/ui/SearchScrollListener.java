/*
 * Hides the soft keyboard and clears focus from the query field when the list scrolls.
 */
package app.search.ui;

import androidx.recyclerview.widget.RecyclerView;

import com.example.search.SearchActivity;

public final class SearchScrollListener extends RecyclerView.OnScrollListener {
    public final SearchActivity activity;

    public SearchScrollListener(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int i, int i2) {
        // Only mostly vertical downward scrolls count: dy must be positive and dx must be under 5
        // pixels either way, so sideways drags leave the keyboard open.
        if (i2 > 0 && Math.abs(i) < 5) {
            SearchActivity searchActivity = this.activity;
            SearchActivity.hideSoftInput(searchActivity);
            searchActivity.queryEdit.clearFocus();
        }
    }
}
