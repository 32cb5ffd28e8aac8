/*
 * Spaces a two-column grid of 120 dp cells so the gaps at both edges and between columns are
 * equal.
 */
package com.torrovex.launcher.widget.custom

import android.content.res.Resources
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class ComposeWidgetItemDecoration(private val widgets: ArrayList<ComposeWidgetBean>) :
    RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val widgetWidth = (120 * Resources.getSystem().displayMetrics.density).toInt()
        val measuredWidth = parent.measuredWidth
        val position = parent.getChildAdapterPosition(view)
        val widgetPadding = (measuredWidth - widgetWidth * 2) / 3
        val index = (position % 2)
        // For example, a width of 1080 and a cell of 360 give a padding of 120. The left column
        // gets a left offset of 120, and the right column gets 120 - (540 - 360 - 120) = 60, so
        // every gap is 120.
        outRect.left = (widgetPadding - (measuredWidth / 2 - widgetWidth - widgetPadding) * index)
        // The first two positions get a full top gap; all others get half.
        outRect.top = if (position < 2) widgetPadding else widgetPadding / 2
        outRect.bottom = if (position > widgets.size - 2) widgetPadding else widgetPadding / 2
    }

}
