/*
 * Click listener behind the app-info popup entries, with an action code fixed at construction that
 * picks one of four behaviours in onClick: 0 opens the item's details screen, 1 launches the icon
 * editor with the item's current and original bitmaps, 2 expands a workspace folder icon, and any
 * other value removes a folder from the app drawer. Most branches end by closing all open floating
 * views. The editor branch does so only after it starts the activity, and leaves the popup open
 * when it shows its error toast instead.
 */
package com.torrovex.launcher.popup;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.welrovan.editlib.EditInfoActivity;
import com.welrovan.oreo.R;
import com.torrovex.launcher.AbstractFloatingView;
import com.torrovex.launcher.FolderInfo;
import com.torrovex.launcher.IconCache;
import com.torrovex.launcher.InfoDropTarget;
import com.torrovex.launcher.ItemInfo;
import com.torrovex.launcher.ItemInfoWithIcon;
import com.torrovex.launcher.Launcher;
import com.torrovex.launcher.LauncherAppState;
import com.torrovex.launcher.ShortcutInfo;
import com.torrovex.launcher.folder.FolderIcon;
import com.torrovex.launcher.graphics.LauncherIcons;

final class SystemShortcut$AppInfo$1 implements View.OnClickListener
{
    /**
     * Fixed for the listener's lifetime; the two-argument constructor always sets it to 1, the
     * editor action.
     */
    public final int action;
    final ItemInfo val$itemInfo;
    final Launcher val$launcher;

    public SystemShortcut$AppInfo$1(ItemInfo itemInfo, Launcher launcher)
    {
        action = 1;
        val$itemInfo = itemInfo;
        val$launcher = launcher;
    }

    public SystemShortcut$AppInfo$1(Launcher launcher, ItemInfo itemInfo, int i)
    {
        action = i;
        val$launcher = launcher;
        val$itemInfo = itemInfo;
    }

    @Override
    public final void onClick(View view)
    {
        // Passed to the editor as launcher_state. It stays true when Launcher.mState is 2, and
        // otherwise is true only for a shortcut whose intent names no component.
        boolean freeformEditState = true;
        ItemInfo itemInfo;
        Launcher launcher;

        itemInfo = val$itemInfo;
        launcher = val$launcher;
        switch(action)
        {
        default:
            // Default action: the cast assumes the item is a FolderInfo, and
            // SystemShortcut$AppInfo builds this action only for types other than 0 to 2.
            launcher.getAppsView().removeFolderFromDrawer((FolderInfo) itemInfo);
            AbstractFloatingView.closeAllOpenViews(launcher, true);
            return;

        case 0:
            InfoDropTarget.startDetailsActivityForInfo(itemInfo, launcher, null, Launcher.getViewBounds(view),
                    launcher.getActivityLaunchOptions(view));
            return;

        case 1:
            if (Launcher.mState != 2) {
                freeformEditState = (itemInfo instanceof ShortcutInfo) && itemInfo.getIntent().getComponent() == null;
            }
            IconCache iconCache = LauncherAppState.getInstance(val$launcher).getIconCache();
            Intent.ShortcutIconResource shortcutIconResource = null;
            Bitmap originBitmap = null;
            // Only shortcuts carry an icon resource. For them the original bitmap is rebuilt from
            // that resource; for other items the icon_resource extra stays null.
            if (itemInfo instanceof ShortcutInfo) {
                shortcutIconResource = ((ShortcutInfo) itemInfo).iconResource;
                originBitmap = LauncherIcons.createIconBitmap(shortcutIconResource, val$launcher);
            }
            Bitmap bitmap = itemInfo instanceof ItemInfoWithIcon ? ((ItemInfoWithIcon) itemInfo).iconBitmap : null;
            // Fallback when no resource bitmap exists: the themed icon cached for the target
            // component serves as the original.
            if (originBitmap == null) {
                originBitmap = iconCache.getThemeIconFromIconCache(itemInfo.getTargetComponent());
            }
            // Editing needs both the current icon and the original one
            if (originBitmap == null || bitmap == null) {
                Toast.makeText(val$launcher, R.string.edit_icon_go_wrong, Toast.LENGTH_SHORT).show();
            } else {
                long id = itemInfo.id;
                // Appending through a StringBuilder turns a null title into the text "null" rather
                // than a null extra.
                String sb = new StringBuilder().append(itemInfo.title).toString();
                ComponentName targetComponent = itemInfo.getTargetComponent();
                Intent intent = new Intent(val$launcher, EditInfoActivity.class);
                intent.putExtra("icon_id", id);
                intent.putExtra("icon_title", sb);
                intent.putExtra("icon_bitmap", bitmap);
                intent.putExtra("origin_bitmap", originBitmap);
                intent.putExtra("icon_resource", shortcutIconResource);
                intent.putExtra("component_name", targetComponent);
                intent.putExtra("launcher_state", freeformEditState);
                intent.putExtra("is_shortcut", false);
                intent.putExtra("is_regular_color", false);
                intent.setFlags(268435456);
                // The popup is closed only after the editor activity has been started.
                launcher.startActivity(intent);
                AbstractFloatingView.closeAllOpenViews(val$launcher, true);
            }
            return;

        case 2:
            View view1;
            // Without a workspace no folder is looked up, but the popup is still closed below.
            if (launcher.mWorkspace != null) {
                view1 = launcher.mWorkspace.getViewForTag(itemInfo);
                if(view1 instanceof FolderIcon)
                {
                    FolderIcon folderIcon = (FolderIcon)view1;
                    // Expand argument 1 is the variant used here; SystemShortcut$Select$1 passes 0
                    // instead.
                    folderIcon.expandFolder(1);
                }
            }
            AbstractFloatingView.closeAllOpenViews(val$launcher, true);
            return;
        }
    }
}
