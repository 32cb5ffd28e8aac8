package com.torrovex.launcher.appbadge;

import android.widget.CompoundButton;

import com.torrovex.launcher.AppInfo;

/**
 * Check box of a row on the "more apps" screen: adds or removes the app from the badge list.
 */
final class BadgeAppListAdapter$2 implements CompoundButton.OnCheckedChangeListener {
    final BadgeAppListAdapter owner;
    final AppInfo appInfo;

    public BadgeAppListAdapter$2(BadgeAppListAdapter owner, AppInfo appInfo) {
        this.owner = owner;
        this.appInfo = appInfo;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking adds the app to the badge selection and unchecking removes it; this screen does
        // no notification-access check.
        BadgeAppListAdapter.updateSelectedPackage(owner, isChecked, appInfo);
    }
}
