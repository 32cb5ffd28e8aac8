/*
 * Collects the component names of the favorited shortcuts from the LauncherProvider. It then runs
 * every workspace item through a Launcher$56 filter built from the first three screens and those
 * names. Each kept item goes to Launcher$55, together with the launcher and the common shortcut
 * list.
 */
package com.torrovex.launcher;

import android.content.ComponentName;


import java.util.ArrayList;
import java.util.List;

public final class ShortcutFilterRunnable implements Runnable {
    public final Launcher launcher;

    public ShortcutFilterRunnable(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void run() {
        boolean isShowTeachingView = Launcher.isShowTeachingView;
        Launcher l = this.launcher;

        List value = LauncherModel.sBgDataModel.workspaceItems;
        List subList = LauncherModel.sBgDataModel.workspaceScreens;
        // Only the first three workspace screens are considered
        ArrayList arr = new ArrayList();
        // Math.min keeps subList in range when fewer than three screens exist; for example, two
        // screens give subList(0, 2). addAll copies the elements into a list of its own.
        arr.addAll(subList.subList(0, Math.min(3, subList.size())));

        LauncherProvider provider = LauncherAppState.getInstance(l).getLauncherProvider();

        ArrayList commonShortcuts = provider.getCommonShortcut();
        ArrayList<AppInfo> value1 = provider.getFavoritedShortcut();

        ArrayList list = new ArrayList();

        // Only the componentName of each favorite is passed on to the filter.
        for (int i = 0; i < value1.size(); i++) {
            AppInfo appInfo = value1.get(i);
            ComponentName componentName = appInfo.componentName;
            list.add(componentName);
        }

        value.stream().filter(new Launcher$56(arr, list)).forEach(new Launcher$55(l, commonShortcuts));
    }
}
