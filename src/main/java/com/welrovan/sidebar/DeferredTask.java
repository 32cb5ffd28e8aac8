/*
 * Runnable whose kind picks the work. Kind 0 reloads the non-system app list of a CleanerActivity
 * owner. Any other kind expects a MessageHandler owner whose target is a CleanerActivity, and
 * refreshes that activity's install adapter, skipping it while it is still null.
 */
package com.welrovan.sidebar;

import android.widget.BaseAdapter;

public final class DeferredTask implements Runnable {

    public final Object owner;
    public final int kind;

    public DeferredTask(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                CleanerActivity activity = (CleanerActivity) owner;
                activity.getAllAppsNoSystem(activity.packages);
                break;

            default:
                BaseAdapter adapter = ((CleanerActivity)((MessageHandler)owner).target).mInstallAdapter;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

}
