/*
 * A TabView subclass whose four lifecycle callbacks all have empty bodies, so hosting it gives a
 * plain container with no loading or cleanup work.
 */
package app.themestore;

import android.content.Context;

import com.welrovan.theme.store.TabView;

public final class BlankTabView extends TabView {
    public BlankTabView(Context context) {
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
