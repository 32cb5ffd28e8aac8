/*
 * Popup entry for an item's widgets that returns a listener only when the launcher has widgets for
 * the item's package.
 */
package com.torrovex.launcher.popup;

import android.content.ComponentName;
import android.view.View;

import com.welrovan.oreo.R;
import com.torrovex.launcher.ItemInfo;
import com.torrovex.launcher.Launcher;
import com.torrovex.launcher.util.PackageUserKey;

public final class SystemShortcut$Widgets extends SystemShortcut
{

    @Override
    public final View.OnClickListener getOnClickListener(View view, final ItemInfo itemInfo, final Launcher launcher)
    {
        ComponentName componentname = itemInfo.getTargetComponent();
        // A null widget lookup for the package yields a null listener. The item needs a target
        // component, because its package name is read without a null check.
        if(launcher.getWidgetsForPackageUser(new PackageUserKey(componentname.getPackageName())) == null)
        {
            return null;
        } else
        {
            return new SystemShortcut$Widgets$1(itemInfo, launcher);
        }
    }

    public SystemShortcut$Widgets()
    {
        super(R.drawable.qm_widget, R.string.widget_button_text);
    }
}
