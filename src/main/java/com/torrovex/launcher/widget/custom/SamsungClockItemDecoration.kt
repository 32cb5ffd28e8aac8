/*
 * Spaces a two-column grid of 120dp tiles so each row's free width splits into three equal gaps.
 * The first row gets a full gap above and the last position a full gap below; other vertical edges
 * get half gaps.
 */
package com.torrovex.launcher.widget.custom

import android.content.res.Resources
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SamsungClockItemDecoration(private val items: ArrayList<SamsungClockWidgetBean>): RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val itemWidthPx = (120 * Resources.getSystem().displayMetrics.density).toInt()
        val parentWidth = parent.measuredWidth
        val position: Int = parent.getChildAdapterPosition(view)
        // Free width of the two-column row split into three equal gaps
        val itemCount = (parentWidth - itemWidthPx * 2) / 3
        // Even positions get one full gap on the left, odd ones less. For example, with width 1080
        // and tile 360 the gap is 120, and the odd left offset is 120 - (540 - 360 - 120) = 60.
        outRect.left = itemCount - (parentWidth / 2 - itemWidthPx - itemCount) * (position % 2)
        outRect.top = if (position < 2) {
            itemCount
        } else {
            itemCount / 2
        }
        outRect.bottom = if (position > items.size - 2) {
            itemCount
        } else {
            itemCount / 2
        }
    }

}
