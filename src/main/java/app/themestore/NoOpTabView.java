/*
 * Returned by MineThemeFragment.createTabView as the fragment's root view; its callbacks are
 * empty, so the pager inflated into it carries the behavior.
 */
package app.themestore;

import android.content.Context;

import com.welrovan.theme.store.TabView;

public final class NoOpTabView extends TabView {
    public NoOpTabView(Context context) {
        super(context);
    }

    @Override
    public final void onCreate() {
    }

    @Override
    public final void onDestroy() {
    }

    @Override
    public final void onResume() {
    }

    @Override
    public final void onStart() {
    }
}
