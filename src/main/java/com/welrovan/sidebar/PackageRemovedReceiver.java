/*
 * Removes an uninstalled package's entry from the cleaner activity's list and map, then refreshes
 * the install adapter.
 */
package com.welrovan.sidebar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class PackageRemovedReceiver extends BroadcastReceiver
{
    public final CleanerActivity activity;

    public PackageRemovedReceiver(CleanerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String dataString = intent.getDataString();
        // Everything after the first eight characters of the data string is taken as the package
        // name. Only the first matching item is removed, and the loop stops right after the
        // removal so it never steps on through the changed list.
        String packageNameString = dataString.substring(8, dataString.length());
        for (AppItem c : activity.mAppsListItem)
        {
            if (c.packageName.equals(packageNameString))
            {
                activity.mAppsListItem.remove(c);
                activity.mAppsMapItem.remove(c.packageName);
                activity.mInstallAdapter.notifyDataSetChanged();
                break;
            }
        }
    }
}
