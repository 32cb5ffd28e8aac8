/*
 * Popup entry for selection and folder-size options: the type chooses icon, label and listener
 * action, with 1 collapse, 2 expand, 3 remove, anything else select. getOnClickListener checks
 * that the item suits the action and returns null otherwise.
 */
package com.torrovex.launcher.popup;

import android.view.View;

import com.welrovan.oreo.R;
import com.torrovex.launcher.AppInfo;
import com.torrovex.launcher.FolderInfo;
import com.torrovex.launcher.ItemInfo;
import com.torrovex.launcher.Launcher;

public final class SystemShortcut$Select extends SystemShortcut
{

    public final int action;

    @Override
    public final View.OnClickListener getOnClickListener(View view, final ItemInfo itemInfo, Launcher launcher)
    {
        switch(action)
        {
        case 0:
            if(itemInfo instanceof AppInfo)
            {
                // Action 0 receives the tapped view, not the ItemInfo, because its listener
                // replays a click on that view.
                return new SystemShortcut$Select$1(launcher, view, 0);
            }
            return null;
        case 1:
            if(itemInfo instanceof FolderInfo)
            {
                FolderInfo folderInfo = (FolderInfo)itemInfo;
                // Collapse is offered for a folder with container -100 whose spanX is not 1;
                // expand below instead requires a spanY other than 2.
                if(folderInfo.container == -100L && folderInfo.spanX != 1)
                {
                    return new SystemShortcut$Select$1(launcher, itemInfo, 1);
                }
            }
            return null;
        case 2:
            if(itemInfo instanceof FolderInfo)
            {
                FolderInfo folderInfo1 = (FolderInfo)itemInfo;
                if(folderInfo1.container == -100L && folderInfo1.spanY != 2)
                {
                    return new SystemShortcut$Select$1(launcher, itemInfo, 2);
                }
            }
            return null;
        default:
            // Every type other than 0 to 2 reaches removal, which excludes drawer AppInfo items
            // and items with no target component.
            if(!(itemInfo instanceof AppInfo) && itemInfo.getTargetComponent() != null)
            {
                return new SystemShortcut$Select$1(launcher, itemInfo, 3);
            }
            return null;
        }
    }

    public SystemShortcut$Select(int type)
    {
        // Type 0 and any value outside 1 to 3 get the select icon and label.
        super(type == 1 ? R.drawable.options_popup_collapse
                : type == 2 ? R.drawable.options_popup_expand_3x3
                : type == 3 ? R.drawable.qm_remove
                : R.drawable.ic_select_menu,
                type == 1 ? R.string.option_collapse
                : type == 2 ? R.string.option_expand_3x3
                : type == 3 ? R.string.option_star_remove
                : R.string.select);
        action = type;
    }
}
