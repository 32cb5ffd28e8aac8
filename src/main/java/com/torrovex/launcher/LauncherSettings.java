/*
 * Names the favorites table, its columns and its content uri, shared by the provider that stores
 * the rows and the model that reads and writes them.
 */
package com.torrovex.launcher;

import android.net.Uri;

/**
 * Column names and constants of the launcher's favorites database.
 */
public final class LauncherSettings {
    /**
     * The content resolver routes CONTENT_URI to whichever provider is registered under this
     * authority.
     */
    public static final String AUTHORITY = "com.welrovan.oreo.settings";

    public static final class Favorites {
        public static final String TABLE_NAME = "favorites";
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);

        public static final String _ID = "_id";
        public static final String TITLE = "title";
        public static final String INTENT = "intent";
        public static final String CONTAINER = "container";
        public static final String SCREEN = "screen";
        public static final String CELLX = "cellX";
        public static final String CELLY = "cellY";
        public static final String SPANX = "spanX";
        public static final String SPANY = "spanY";
        public static final String RANK = "rank";
        public static final String ITEM_TYPE = "itemType";
        public static final String APPWIDGET_ID = "appWidgetId";
        public static final String APPWIDGET_PROVIDER = "appWidgetProvider";
        public static final String ICON = "icon";
        public static final String OPTIONS = "options";
        public static final String PROFILE_ID = "profileId";

        /**
         * Containers are negative, so they never clash with folder ids; the model treats a
         * container of zero or more as a folder id.
         */
        public static final int CONTAINER_DESKTOP = -100;
        public static final int CONTAINER_HOTSEAT = -101;
        public static final int CONTAINER_DRAWER = -102;

        /**
         * The model's favorites query sorts by this column descending, reading widgets and folders
         * before shortcuts and apps.
         */
        public static final int ITEM_TYPE_APPLICATION = 0;
        public static final int ITEM_TYPE_SHORTCUT = 1;
        public static final int ITEM_TYPE_FOLDER = 2;
        public static final int ITEM_TYPE_APPWIDGET = 4;
        public static final int ITEM_TYPE_CUSTOM_APPWIDGET = 5;

        private Favorites() {
        }
    }

    private LauncherSettings() {
    }
}
