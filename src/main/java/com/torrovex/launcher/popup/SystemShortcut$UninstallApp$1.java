/*
 * Click listener that passes the item and launcher to UninstallDropTarget.startUninstallActivity
 * together with a new SystemShortcut$UninstallApp$1$1 callback. That callback reaches the launcher
 * through this listener's val$launcher when the result arrives.
 */
package com.torrovex.launcher.popup;

import android.view.View;

import com.torrovex.launcher.ItemInfo;
import com.torrovex.launcher.Launcher;
import com.torrovex.launcher.UninstallDropTarget;

final class SystemShortcut$UninstallApp$1
    implements View.OnClickListener {

    final Launcher val$launcher;
    final ItemInfo val$itemInfo;

    @Override
    public final void onClick(View view)
    {
        // A fresh callback per click, holding this listener instead of its own copy of the
        // launcher.
        SystemShortcut$UninstallApp$1$1 callback = new SystemShortcut$UninstallApp$1$1(this);
        UninstallDropTarget.startUninstallActivity(val$launcher, val$itemInfo, callback);
    }

    public SystemShortcut$UninstallApp$1(ItemInfo iteminfo, Launcher launcher)
    {
        val$launcher = launcher;
        val$itemInfo = iteminfo;
    }
}
