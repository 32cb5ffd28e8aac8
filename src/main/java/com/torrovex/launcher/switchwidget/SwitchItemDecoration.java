/*
 * Item decoration with no overrides, so it adds no offsets or drawing.
 */
package com.torrovex.launcher.switchwidget;

import androidx.recyclerview.widget.RecyclerView;

final class SwitchItemDecoration extends RecyclerView.ItemDecoration {

    public SwitchItemDecoration() {

    }
}
