/*
 * A CellLayout page for the horizontal apps pane; clearing the page drops all its child views and
 * turns off any view layer it had.
 */
package com.torrovex.launcher.allapps.horizontal;

import android.content.Context;

import com.torrovex.launcher.CellLayout;
import com.torrovex.launcher.PagedView$Page;

public final class AppsCustomizeCellLayout extends CellLayout implements PagedView$Page {
    public AppsCustomizeCellLayout(Context context) {
        super(context, null);
    }

    @Override
    public final void removeAllViewsOnPage() {
        removeAllViews();
        setLayerType(LAYER_TYPE_NONE, null);
    }
}
