package com.torrovex.launcher;

import android.content.ComponentName;

/**
 * An item picked from the widget list that is not yet on the workspace.
 */
public class PendingAddItemInfo extends ItemInfo {
    /** The widget's provider info, or null for a shortcut. */
    public Object info;
    public ComponentName provider;
    public boolean isCustomWidget;
}
