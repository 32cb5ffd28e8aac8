package app.search.ui;

import android.view.View;
import com.example.search.SearchActivity;

import java.util.regex.Pattern;

import suggest.SuggestionAdapter;

public final class SearchStepRunnable implements Runnable {
    public final int action;
    public final SearchActivity activity;

    public SearchStepRunnable(SearchActivity searchActivity, int i) {
        this.action = i;
        this.activity = searchActivity;
    }

    @Override
    public final void run() {
        // Action 0 refreshes search state. Action 1 shows the suggestion panel and
        // gives the adapter the current suggestions with a full refresh. Any other action closes
        // the activity.
        switch (action) {
            case 0:
                Pattern pattern = SearchActivity.QUERY_PATTERN;
                this.activity.updateSearchState();
                return;
            case 1:
                this.activity.suggestionBinding.root.setVisibility(View.VISIBLE);
                SuggestionAdapter suggestionAdapter = this.activity.suggestionAdapter;
                suggestionAdapter.items = this.activity.suggestions;
                suggestionAdapter.notifyDataSetChanged();
                return;
            default:
                this.activity.finish();
                return;
        }
    }
}
