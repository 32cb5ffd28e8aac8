/*
 * Hosts the search app widget. When the widget cannot be shown, the error view is the local
 * qsb_search layout. Runtime exceptions thrown during layout are caught instead of propagating.
 */
package com.torrovex.launcher.qsb;

import android.appwidget.AppWidgetHostView;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welrovan.oreo.R;

/**
 * Host view for the search widget; shows the local search layout as its error view.
 */
public class QsbWidgetHostView extends AppWidgetHostView {

    /**
     * Read by QsbContainerView.QsbFragment.onActivityResult.
     */
    public static final int defaultViewId = 0;

    public QsbWidgetHostView(Context context) {
        super(context);
    }

    /**
     * The attribute set and style are not passed to the superclass, so XML attributes have no
     * effect on this view.
     */
    public QsbWidgetHostView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context);
    }

    public QsbWidgetHostView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context);
    }

    @Override
    public View getErrorView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.qsb_search, this, false);
    }

    /**
     * A RuntimeException from laying out the widget content is swallowed; the posted runnable is
     * empty.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        try {
            super.onLayout(changed, left, top, right, bottom);
        } catch (RuntimeException e) {
            post(() -> {
            });
        }
    }

    @Override
    public void updateAppWidget(RemoteViews remoteViews) {
        int orientation = getResources().getConfiguration().orientation;
        super.updateAppWidget(remoteViews);
    }
}
