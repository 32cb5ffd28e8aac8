package com.torrovex.launcher;

/**
 * A widget drawn by the launcher itself rather than by an AppWidgetProvider: its label, spans,
 * resize mode, preview, icon and the layout inflated for it on the workspace.
 */
public interface CustomAppWidget {
    String getLabel();

    int getMinSpanX();

    int getMinSpanY();

    int getSpanX();

    int getSpanY();

    int getResizeMode();

    int getPreviewImage();

    int getIcon();

    int getWidgetLayout();
}
