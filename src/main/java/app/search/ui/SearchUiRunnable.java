/*
 * Runs one of two deferred UI steps on a SearchActivity, chosen by action. Action 0 switches to
 * the engine picker and plays its show animation. Any other action saves hotwordCount under
 * count_hotwords in the default shared preferences.
 */
package app.search.ui;

import android.preference.PreferenceManager;
import android.view.View;

import com.example.search.SearchActivity;

public final class SearchUiRunnable implements Runnable {
    public final int action;
    public final SearchActivity activity;

    public SearchUiRunnable(SearchActivity searchActivity, int i) {
        this.action = i;
        this.activity = searchActivity;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                // Shows the engine picker, removes the result view, then starts the
                // show animation.
                this.activity.searchViews.engineView.setVisibility(View.VISIBLE);
                this.activity.searchViews.resultView.setVisibility(View.GONE);
                this.activity.showAnimator.start();
                return;
            default:
                SearchActivity searchActivity = this.activity;
                // commit writes synchronously, so the count is stored before run returns.
                PreferenceManager.getDefaultSharedPreferences(searchActivity).edit().putInt("count_hotwords", searchActivity.hotwordCount).commit();
                return;
        }
    }
}
