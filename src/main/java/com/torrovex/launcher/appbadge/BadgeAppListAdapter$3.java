/*
 * Click handler shared by two uses and chosen by type. Type 0 treats the target as a
 * BadgeAppListAdapter and handles its trailing "more apps" row; any other type treats the target
 * as a DefaultBadgeAppsActivity and opens BadgeSettingActivity. For the adapter case, notification
 * listener access decides the outcome. With access, it opens the more-apps screen with the
 * adapter's app list; without it, it shows the access dialog.
 */
package com.torrovex.launcher.appbadge;

import app.dock.LauncherUtils;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import theme.util.WallpaperUtils;

final class BadgeAppListAdapter$3 implements View.OnClickListener {
    public final int type;
    final Object target;

    public BadgeAppListAdapter$3(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                {
                    final BadgeAppListAdapter owner = (BadgeAppListAdapter) target;
                    if (BadgeAppListAdapter.getActivityRef(owner) != null) {
                        Activity activity = BadgeAppListAdapter.getActivityRef(owner).get();
                        // When an activity reference is set, it must hold a
                        // DefaultBadgeAppsActivity and showPrimeDialog must return false before
                        // anything happens; otherwise the click is dropped.
                        if (activity instanceof DefaultBadgeAppsActivity && !WallpaperUtils.showPrimeDialog(activity)) {
                            if (LauncherUtils.isNotificationListenerServiceEnabled(BadgeAppListAdapter.getContext(owner))) {
                                SetMoreAppsShowBadgeActivity.startMoreAppsActivity(BadgeAppListAdapter.getContext(owner), BadgeAppListAdapter.getApps(owner));
                                return;
                            } else {
                                BadgeAppListAdapter.showNotificationAccessDialog(owner);
                                return;
                            }
                        } else {
                            return;
                        }
                    } else if (LauncherUtils.isNotificationListenerServiceEnabled(BadgeAppListAdapter.getContext(owner))) {
                        SetMoreAppsShowBadgeActivity.startMoreAppsActivity(BadgeAppListAdapter.getContext(owner), BadgeAppListAdapter.getApps(owner));
                        return;
                    } else {
                        BadgeAppListAdapter.showNotificationAccessDialog(owner);
                        return;
                    }
                }
            default:
                {
                    // Any type other than 0 needs the target to be a DefaultBadgeAppsActivity, or
                    // this cast throws ClassCastException.
                    DefaultBadgeAppsActivity defaultBadgeAppsActivity = (DefaultBadgeAppsActivity) target;
                    int i = BadgeSettingActivity.POSITION_TOP_LEFT;
                    Intent intent = new Intent(defaultBadgeAppsActivity, BadgeSettingActivity.class);
                    intent.addFlags(268435456);
                    defaultBadgeAppsActivity.startActivity(intent);
                    return;
                }
        }
    }
}
