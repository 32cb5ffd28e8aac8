/*
 * Builds the launcher's provider descriptions, either by copying fields from a system
 * AppWidgetProviderInfo or by filling them from a CustomAppWidget. The span fields hold the
 * widget's default size in cells. They come from the system provider's target cell width and
 * height, or from the custom widget's own spans. For a custom widget, the provider component uses
 * the context's package and the widget's class name, and its label goes into customLabel.
 */
package com.torrovex.launcher;

import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;

/**
 * A widget provider as the launcher lists it: a system provider, or one of the launcher's own
 * widgets (isCustomWidget) described from its CustomAppWidget.
 */
public class LauncherAppWidgetProviderInfo extends AppWidgetProviderInfo {
    /**
     * Only fromCustomWidget sets this, so it stays false for copies of system providers.
     */
    public boolean isCustomWidget;
    public String customLabel;
    public int spanX;
    public int spanY;

    public static LauncherAppWidgetProviderInfo fromProviderInfo(AppWidgetProviderInfo info) {
        LauncherAppWidgetProviderInfo launcherInfo = new LauncherAppWidgetProviderInfo();
        // Only the fields listed here are copied, and every other field keeps its default.
        launcherInfo.provider = info.provider;
        launcherInfo.providerInfo = info.providerInfo;
        launcherInfo.minWidth = info.minWidth;
        launcherInfo.minHeight = info.minHeight;
        launcherInfo.previewImage = info.previewImage;
        launcherInfo.icon = info.icon;
        launcherInfo.resizeMode = info.resizeMode;
        launcherInfo.configure = info.configure;
        launcherInfo.initialLayout = info.initialLayout;
        launcherInfo.spanX = info.targetCellWidth;
        launcherInfo.spanY = info.targetCellHeight;
        return launcherInfo;
    }

    public static LauncherAppWidgetProviderInfo fromCustomWidget(Context context, CustomAppWidget widget) {
        LauncherAppWidgetProviderInfo info = new LauncherAppWidgetProviderInfo();
        info.isCustomWidget = true;
        // Each custom widget class gets its own component name under the context's package.
        info.provider = new ComponentName(context, widget.getClass().getName());
        info.customLabel = widget.getLabel();
        info.previewImage = widget.getPreviewImage();
        info.icon = widget.getIcon();
        info.initialLayout = widget.getWidgetLayout();
        info.resizeMode = widget.getResizeMode();
        info.spanX = widget.getSpanX();
        info.spanY = widget.getSpanY();
        return info;
    }
}
