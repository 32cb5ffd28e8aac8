package com.torrovex.launcher.qsb;

import android.app.Activity;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;

/**
 * Custom {@link AppWidgetHost} for creating a {@link QsbWidgetHostView} for the search widget.
 */
final class QsbWidgetHost extends AppWidgetHost {

    /**
     * 1026 is the host id; AppWidgetHost uses it to identify this host's widgets, so it must stay
     * the same across runs.
     */
    public QsbWidgetHost(Activity activity) {
        super(activity, 1026);
    }

    @Override
    public AppWidgetHostView onCreateView(
            Context context, int appWidgetId, AppWidgetProviderInfo appWidget) {

        // Every widget bound to this host gets a QsbWidgetHostView, which supplies the search
        // error layout.
        return new QsbWidgetHostView(context);
    }
}
