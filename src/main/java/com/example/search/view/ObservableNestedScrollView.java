/*
 * Nested scroll view that passes each vertical scroll change on to an optional listener.
 */
package com.example.search.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

/**
 * The search home page's scroller; tells a listener how far it has scrolled.
 */
public class ObservableNestedScrollView extends NestedScrollView {
    public interface OnScrollChangedListener {
        void onScrollChanged(ObservableNestedScrollView view, int scrollY, int oldScrollY);
    }

    /**
     * While this is null, scroll changes are not reported.
     */
    public OnScrollChangedListener scrollListener;

    public ObservableNestedScrollView(Context context) {
        super(context);
    }

    public ObservableNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            // Only the new and old vertical offsets are passed on, and the horizontal ones are
            // dropped; the listener runs after the parent has handled the change.
            scrollListener.onScrollChanged(this, t, oldt);
        }
    }
}
