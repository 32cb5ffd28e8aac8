package com.torrovex.launcher;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.UserHandle;

import com.torrovex.launcher.compat.LauncherActivityInfoCompat;

/**
 * A launchable activity, as listed in the app drawer.
 */
public class AppInfo extends ItemInfoWithIcon {
    public Intent intent;
    public ComponentName componentName;
    /** The drawer section (first letter) this app falls in. */
    public String sectionName;
    public ApplicationInfo applicationInfo;

    public AppInfo() {
        itemType = LauncherSettings.Favorites.ITEM_TYPE_APPLICATION;
    }

    public AppInfo(LauncherActivityInfoCompat info, UserHandle user) {
        this();
        componentName = info.getComponentName();
        container = ItemInfo.NO_ID;
        this.user = user;
        applicationInfo = info.getApplicationInfo();
        intent = makeLaunchIntent(componentName);
        title = info.getLabel();
        contentDescription = title;
    }

    public AppInfo(AppInfo info) {
        super(info);
        componentName = info.componentName;
        intent = new Intent(info.intent);
        sectionName = info.sectionName;
        applicationInfo = info.applicationInfo;
    }

    public static Intent makeLaunchIntent(ComponentName cn) {
        return new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(cn)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
    }

    public ApplicationInfo getApplicationInfo() {
        return applicationInfo;
    }

    public ComponentName getComponentName() {
        return componentName;
    }

    @Override
    public Intent getIntent() {
        return intent;
    }

    /** A workspace shortcut that launches this app. */
    public ShortcutInfo makeShortcut() {
        return new ShortcutInfo(this);
    }

    /** For a row of the gesture action chooser: the action it stands for; -1 when none. */
    public int gestureTag = -1;
}
