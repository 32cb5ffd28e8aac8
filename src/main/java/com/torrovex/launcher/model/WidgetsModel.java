/*
 * Groups every placeable widget by the package that offers it: installed providers are grouped by
 * their provider's package, and the launcher's built-in widgets are appended under the launcher's
 * own package name. update first collects the new groups in a local map and only then changes
 * mWidgetsList, either by clearing it or by dropping one package's keys, and refills it from that
 * map. Each group's key carries the app label as its title, with the package name as the fallback.
 */
package com.torrovex.launcher.model;

import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

import com.torrovex.launcher.CustomAppWidget;
import com.torrovex.launcher.LauncherAppWidgetProviderInfo;
import com.torrovex.launcher.compat.AppWidgetManagerCompat;
import com.torrovex.launcher.widget.custom.ComposeClockWeatherWidget;
import com.torrovex.launcher.widget.custom.DigitalClockWidget;
import com.torrovex.launcher.widget.custom.FlipWidget;
import com.torrovex.launcher.widget.custom.SearchWidget;
import com.torrovex.launcher.widget.custom.SamsungClockWidget;
import com.torrovex.launcher.widget.custom.WeatherWidget;
import com.torrovex.launcher.widget.custom.freestyle.FreeStyleWidget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The widgets that can be placed, by package: every installed provider and, under the
 * launcher's own package, the launcher's own widgets.
 */
public class WidgetsModel {
    /**
     * Filled only by update, which creates new keys on every run; for the launcher's own package
     * the list holds its installed providers first and then the built-in widgets in
     * getCustomWidgets order.
     */
    public final HashMap<PackageItemInfo, ArrayList<WidgetItem>> mWidgetsList = new HashMap<>();

    /** The launcher's own widgets offered in the list. */
    public static CustomAppWidget[] getCustomWidgets() {
        // Each call builds new widget objects; the flip widget is created three times, once per
        // size, and needs the application context, which the others don't take.
        android.content.Context context = com.torrovex.launcher.LauncherApplication.getContext();
        return new CustomAppWidget[]{new ComposeClockWeatherWidget(), new SamsungClockWidget(), new FreeStyleWidget(),
                new FlipWidget(context, FlipWidget.SIZE_SMALL), new FlipWidget(context, FlipWidget.SIZE_MEDIUM),
                new FlipWidget(context, FlipWidget.SIZE_LARGE), new DigitalClockWidget(), new SearchWidget(),
                new WeatherWidget()};
    }

    /**
     * Reads the providers again; with a package name only that package's entry is replaced, with
     * null the whole list.
     */
    public synchronized void update(Context context, String packageName) {
        // Collecting into a local map first means mWidgetsList is changed only after every
        // provider has been read and labelled.
        HashMap<String, ArrayList<WidgetItem>> byPackage = new HashMap<>();
        PackageManager packageManager = context.getPackageManager();
        for (AppWidgetProviderInfo info : AppWidgetManagerCompat.getInstance(context).getAllProviders()) {
            String pkg = info.provider.getPackageName();
            // For a package update, providers of every other package are skipped, so only that
            // package's group is rebuilt.
            if (packageName != null && !packageName.equals(pkg)) {
                continue;
            }
            String label = info.loadLabel(packageManager);
            byPackage.computeIfAbsent(pkg, k -> new ArrayList<>())
                    .add(new WidgetItem(LauncherAppWidgetProviderInfo.fromProviderInfo(info), label));
        }
        String ownPackage = context.getPackageName();
        // Built-ins are added on a full refresh or when the launcher's own package is the one
        // being updated; computeIfAbsent joins them to any group its installed providers already
        // opened.
        if (packageName == null || packageName.equals(ownPackage)) {
            for (CustomAppWidget widget : getCustomWidgets()) {
                byPackage.computeIfAbsent(ownPackage, k -> new ArrayList<>())
                        .add(new WidgetItem(LauncherAppWidgetProviderInfo.fromCustomWidget(context, widget), widget.getLabel()));
            }
        }
        if (packageName == null) {
            mWidgetsList.clear();
        } else {
            // Every key for the package is removed even if no new group is built for it, so a
            // package left with no providers (for example, one just removed) drops out of the
            // list.
            mWidgetsList.keySet().removeIf(item -> packageName.equals(item.packageName));
        }
        for (Map.Entry<String, ArrayList<WidgetItem>> entry : byPackage.entrySet()) {
            // All groups are keyed under the current user's handle.
            PackageItemInfo item = new PackageItemInfo(entry.getKey(), Process.myUserHandle());
            try {
                item.title = packageManager.getApplicationLabel(packageManager.getApplicationInfo(entry.getKey(), 0));
            } catch (PackageManager.NameNotFoundException e) {
                // When the package can't be looked up, its name stands in as the title.
                item.title = entry.getKey();
            }
            mWidgetsList.put(item, entry.getValue());
        }
    }
}
