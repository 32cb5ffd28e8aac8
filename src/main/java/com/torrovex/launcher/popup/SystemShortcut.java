package com.torrovex.launcher.popup;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.torrovex.launcher.ItemInfo;
import com.torrovex.launcher.Launcher;

/**
 * One entry of the long-press menu (app info, uninstall, widgets, select...): an icon, a label and
 * the action for the pressed item. An entry whose listener is null isn't offered for that item.
 */
public abstract class SystemShortcut {
    private final int mIconResId;
    private final int mLabelResId;

    public SystemShortcut(int iconResId, int labelResId) {
        mIconResId = iconResId;
        mLabelResId = labelResId;
    }

    /**
     * Resolved on every call with the caller's context, so the drawable follows that context's
     * theme and density.
     */
    public Drawable getIcon(Context context) {
        return context.getDrawable(mIconResId);
    }

    public String getLabel(Context context) {
        return context.getString(mLabelResId);
    }

    /**
     * The raw id, for callers that need the icon without a context.
     */
    public int getIconResId() {
        return mIconResId;
    }

    /** The action for the item, or null when this entry doesn't apply to it. */
    public abstract View.OnClickListener getOnClickListener(View view, ItemInfo itemInfo, Launcher launcher);
}
