/*
 * Popup entry whose type chooses its icon, its label and its listener action: 1 edit, 2 expand, 3
 * remove, anything else app info. getOnClickListener maps the type onto a SystemShortcut$AppInfo$1
 * action, and returns null where the action does not fit the item.
 */
package com.torrovex.launcher.popup;

import android.view.View;

import com.welrovan.oreo.R;
import com.torrovex.launcher.FolderInfo;
import com.torrovex.launcher.ItemInfo;
import com.torrovex.launcher.Launcher;
import com.torrovex.launcher.Utilities;

public final class SystemShortcut$AppInfo extends SystemShortcut
{

    public final int action;

    @Override
    public final View.OnClickListener getOnClickListener(View view, final ItemInfo itemInfo, final Launcher launcher)
    {
        switch(action)
        {
        case 0:
            return new SystemShortcut$AppInfo$1(launcher, itemInfo, 0);
        case 1:
            return new SystemShortcut$AppInfo$1(itemInfo, launcher);
        case 2:
            // Expansion is offered only in parallax launcher mode, for a folder whose container is
            // -100 and whose spanX is not 3; every other case returns null.
            if(Utilities.IS_PARALLAX_LAUNCHER && itemInfo instanceof FolderInfo)
            {
                FolderInfo folderInfo = (FolderInfo)itemInfo;
                if(folderInfo.container == -100L && folderInfo.spanX != 3)
                {
                    return new SystemShortcut$AppInfo$1(launcher, itemInfo, 2);
                }
            }
            return null;
        default:
            // Any type other than 0 to 2, including 3, maps to listener action 3, which the
            // listener's default branch handles as drawer-folder removal.
            return new SystemShortcut$AppInfo$1(launcher, itemInfo, 3);
        }
    }

    public SystemShortcut$AppInfo(int type)
    {
        // Types outside 1 to 3, such as 0, fall through to the app-info icon and label.
        super(type == 1 ? R.drawable.qm_edit
                : type == 2 ? R.drawable.options_popup_expand_4x1
                : type == 3 ? R.drawable.qm_remove
                : R.drawable.ic_info_no_shadow,
                type == 1 ? R.string.edit_icon_drop_target_label
                : type == 2 ? R.string.option_expand_4x1
                : type == 3 ? R.string.quickmenu_remove
                : R.string.app_info_drop_target_label);
        action = type;
    }
}
