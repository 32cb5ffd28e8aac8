/*
 * Copies a picked WidgetItem's provider data, once in the constructor, into the pending-item
 * fields that the later placing and binding steps read.
 */
package com.torrovex.launcher.widget;

import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.os.Bundle;

import com.torrovex.launcher.LauncherAppWidgetProviderInfo;
import com.torrovex.launcher.LauncherSettings;
import com.torrovex.launcher.PendingAddItemInfo;
import com.torrovex.launcher.model.WidgetItem;

/** A widget picked from the widget list, before it is bound and placed. */
public class PendingAddWidgetInfo extends PendingAddItemInfo {
    /** The picked widget's provider. */
    public AppWidgetProviderInfo info;
    public LauncherAppWidgetProviderInfo widgetInfo;
    public ComponentName componentName;
    /** Options passed when the widget id is bound. */
    public Bundle bindOptions;
    public String label;

    public PendingAddWidgetInfo(WidgetItem item) {
        widgetInfo = item.widgetInfo;
        // The provider is stored twice: in this class's public info and, through the cast, in the
        // superclass field of the same name that this one hides.
        info = item.widgetInfo;
        ((PendingAddItemInfo) this).info = item.widgetInfo;
        componentName = item.widgetInfo.provider;
        provider = componentName;
        isCustomWidget = item.widgetInfo.isCustomWidget;
        itemType = isCustomWidget ? LauncherSettings.Favorites.ITEM_TYPE_CUSTOM_APPWIDGET
                : LauncherSettings.Favorites.ITEM_TYPE_APPWIDGET;
        // Spans of 0 or less become 1, so the item covers at least one cell in each direction.
        spanX = Math.max(1, item.widgetInfo.spanX);
        spanY = Math.max(1, item.widgetInfo.spanY);
        label = item.label;
        title = item.label;
        // Starts as an empty bundle, never null, so later steps can add options to it directly.
        bindOptions = new Bundle();
    }
}
