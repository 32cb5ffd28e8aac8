/*
 * Extends HorizontalScrollView to pass each scroll change to one public listener, giving it only
 * the new and old horizontal offsets.
 */
package com.welrovan.auto.wallpaper.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/** A HorizontalScrollView that tells its listener of every scroll. */
public class ObservableHorizontalScrollView extends HorizontalScrollView {
    public HorizontalScrollViewListener scrollListener;

    public ObservableHorizontalScrollView(Context context) {
        super(context);
    }

    public ObservableHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // With no listener set, the scroll still happens and nothing is notified. The vertical
        // values t and oldt are never passed on.
        if (scrollListener != null) {
            scrollListener.onScrollChanged(this, l, oldl);
        }
    }

    public interface HorizontalScrollViewListener {
        void onScrollChanged(ObservableHorizontalScrollView scrollView, int x, int oldX);
    }
}
