/*
 * Base frame for custom widgets. Subclasses override updateType and updateAppWidgetSize, and
 * setAppWidget binds an id, clears the parent's padding and passes the saved type to updateType.
 */
package com.torrovex.launcher.widget.custom

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout

open class BasicWidget : FrameLayout {

    /**
     * Id of the bound widget; it stays 0 until setAppWidget runs.
     */
    var widgetId: Int = 0

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    open fun updateType(type: String?) {}
    open fun updateAppWidgetSize(
        newOps: kotlin.Any?,
        minWidth: kotlin.Int,
        minHeight: kotlin.Int,
        maxWidth: kotlin.Int,
        maxHeight: kotlin.Int
    ) {
    }

    open fun setAppWidget(widgetId: Int) {
        this.widgetId = widgetId
        val parent = getParent() as ViewGroup?
        parent?.setPadding(0, 0, 0, 0)
        // Settings are stored per widget as the key prefix plus the id. For example, widget 7
        // reads pref_widget_type7, and a widget with no saved type gets an empty string.
        val type: String =
            getContext().getSharedPreferences("widget_cfg_pref_name", Context.MODE_PRIVATE)
                .getString("pref_widget_type" + widgetId, "")!!

        updateType(type)
        val color: Int =
            getContext().getSharedPreferences("widget_cfg_pref_name", Context.MODE_PRIVATE)
                .getInt("pref_widget_color" + widgetId, 0)
        // Each colorArray entry is cast to a list whose first element is compared with the saved
        // color; the first match returns early.
        for (list in WidgetConfigUtils.colorArray) {
            if (((list as ArrayList<*>)[0] as Int?) == color) {
                return
            }
        }
        val defaultColors = WidgetConfigUtils.colorArray[1] as ArrayList<*>
    }
}
