/*
 * Result callback for the uninstall flow started by SystemShortcut$UninstallApp$1: when the item
 * is reported removed it closes every open floating view of that listener's launcher, and
 * otherwise leaves them open.
 */
package com.torrovex.launcher.popup;

import com.torrovex.launcher.AbstractFloatingView;
import com.torrovex.launcher.UninstallDropTarget$DropTargetResultCallback;

final class SystemShortcut$UninstallApp$1$1
    implements UninstallDropTarget$DropTargetResultCallback {

    final SystemShortcut$UninstallApp$1 this$1;

    @Override
    public final void onDragObjectRemoved(boolean flag)
    {
        if(flag)
        {
            AbstractFloatingView.closeAllOpenViews(this$1.val$launcher, true);
        }
    }

    public SystemShortcut$UninstallApp$1$1(SystemShortcut$UninstallApp$1 listener)
    {
        this$1 = listener;
    }
}
