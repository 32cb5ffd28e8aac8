package com.torrovex.launcher;

import android.content.ComponentName;
import android.content.ContentValues;

/**
 * A widget on the workspace: a system app widget, or one of the launcher's own custom widgets.
 */
public class LauncherAppWidgetInfo extends ItemInfo {
    /** Widget ids at or below this value belong to the launcher's custom widgets. */
    public static final int CUSTOM_WIDGET_ID = -100;

    public int appWidgetId = -1;
    public ComponentName providerName;

    public LauncherAppWidgetInfo(ComponentName providerName, int itemType) {
        this.providerName = providerName;
        this.itemType = itemType;
        if (itemType == LauncherSettings.Favorites.ITEM_TYPE_CUSTOM_APPWIDGET) {
            // Custom widgets get no system widget id; this value marks them.
            appWidgetId = CUSTOM_WIDGET_ID;
        }
        spanX = -1;
        spanY = -1;
    }

    public LauncherAppWidgetInfo(int appWidgetId, ComponentName providerName) {
        // Any id at or below CUSTOM_WIDGET_ID, for example -100 or -105, makes a custom widget.
        this(providerName, appWidgetId <= CUSTOM_WIDGET_ID
                ? LauncherSettings.Favorites.ITEM_TYPE_CUSTOM_APPWIDGET
                : LauncherSettings.Favorites.ITEM_TYPE_APPWIDGET);
        // Set after this(...) so the given id replaces the CUSTOM_WIDGET_ID the other constructor
        // may have put in.
        this.appWidgetId = appWidgetId;
    }

    public boolean isCustomWidget() {
        return itemType == LauncherSettings.Favorites.ITEM_TYPE_CUSTOM_APPWIDGET;
    }

    @Override
    public void onAddToDatabase(ContentValues values) {
        super.onAddToDatabase(values);
        values.put(LauncherSettings.Favorites.APPWIDGET_ID, appWidgetId);
        // A missing provider is stored as a null column.
        values.put(LauncherSettings.Favorites.APPWIDGET_PROVIDER,
                providerName == null ? null : providerName.flattenToString());
    }

    // used by home
    /** How far the widget's app is installed, 0 to 100; -1 when it is not being installed. */
    public int installProgress = -1;
}
