/*
 * Item matcher that accepts only app-widget items whose appWidgetId equals the id given at
 * construction.
 */
package com.torrovex.launcher

import android.view.View

class AppWidgetIdOperator(private val appWidgetId: Int) : Workspace.ItemOperator {
    override fun evaluate(view: View, info: ItemInfo?): Boolean {
        return info is LauncherAppWidgetInfo && info.appWidgetId == appWidgetId
    }
}
