/*
 * A tab view whose create, start, resume and destroy hooks all do nothing, so it serves as an
 * empty host for a tab's content.
 */
package app.themestore;

import android.content.Context;

import com.welrovan.theme.store.TabView;

public final class PlaceholderTabView extends TabView {

    public PlaceholderTabView(Context context) {
        super(context);
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onDestroy() {
    }
}
