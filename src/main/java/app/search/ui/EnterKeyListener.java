/*
 * Starts a search when enter is pressed in the view this listener is attached to.
 */
package app.search.ui;

import android.view.KeyEvent;
import android.view.View;

import com.example.search.SearchActivity;

public final class EnterKeyListener implements View.OnKeyListener {
    public final SearchActivity activity;

    public EnterKeyListener(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        // 66 is KEYCODE_ENTER and 0 is ACTION_DOWN, so each press searches once and the release
        // does not search again.
        if (i == 66 && keyEvent.getAction() == 0) {
            this.activity.performSearch();
            return false;
        }
        return false;
    }
}
