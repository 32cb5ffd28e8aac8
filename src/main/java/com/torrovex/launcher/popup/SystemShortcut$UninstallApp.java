/*
 * Popup entry for uninstalling; it applies no item check and always returns a new
 * SystemShortcut$UninstallApp$1 bound to the item and launcher.
 */
package com.torrovex.launcher.popup;

import android.view.View;

import com.welrovan.oreo.R;
import com.torrovex.launcher.ItemInfo;
import com.torrovex.launcher.Launcher;

public final class SystemShortcut$UninstallApp extends SystemShortcut
{

    @Override
    public final View.OnClickListener getOnClickListener(View view, final ItemInfo itemInfo, final Launcher launcher)
    {
        return new SystemShortcut$UninstallApp$1(itemInfo, launcher);
    }

    public SystemShortcut$UninstallApp()
    {
        super(R.drawable.qm_uninstall, R.string.uninstall_drop_target_label);
    }
}
