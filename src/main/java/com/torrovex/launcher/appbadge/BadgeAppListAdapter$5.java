package com.torrovex.launcher.appbadge;

import android.widget.CompoundButton;

import com.torrovex.launcher.AppInfo;
import com.torrovex.launcher.LauncherApplication;

import app.dock.LauncherUtils;

/**
 * Check box of a row on the default badge screen: turning a badge on needs notification access
 * first, so without it the box goes back off and access is asked for.
 */
final class BadgeAppListAdapter$5 implements CompoundButton.OnCheckedChangeListener {
    final BadgeAppListAdapter owner;
    final AppInfo appInfo;

    public BadgeAppListAdapter$5(BadgeAppListAdapter owner, AppInfo appInfo) {
        this.owner = owner;
        this.appInfo = appInfo;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only turning a badge on needs notification-listener access; turning one off always goes
        // straight through.
        if (isChecked && !LauncherUtils.isNotificationListenerServiceEnabled(BadgeAppListAdapter.getContext(owner))) {
            // setChecked(false) calls this listener again with false, and that pass removes the
            // app from the selection.
            buttonView.setChecked(false);
            BadgeAppListAdapter.requestNotificationAccess(owner);
            return;
        }
        BadgeAppListAdapter.updateSelectedPackage(owner, isChecked, appInfo);
    }
}
