/*
 * Collects the user-installed launcher apps into AppItems and shows them through AppListAdapter.
 * Each item is queued to a worker looper for its icon and label. mAppsListItem holds the shown
 * order and mAppsMapItem finds an item by package, keeping one item per package;
 * getAllAppsNoSystem adds to both at once. The sort methods reorder the list in place. A receiver
 * for removed packages is registered in onCreate. onDestroy unregisters it and stops the loader
 * thread.
 */
package com.welrovan.sidebar;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.welrovan.oreo.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Batch uninstall: lists the user-installed apps with their size, sortable by name, size or
 * install date; the button uninstalls every checked app. Icons and labels load on a worker
 * thread (MessageHandler kind 0).
 */
public class CleanerActivity extends AppCompatActivity {
    private static Handler sMainHandler;

    public final ArrayList<AppItem> mAppsListItem = new ArrayList<>();
    public final HashMap<String, AppItem> mAppsMapItem = new HashMap<>();
    public List<ResolveInfo> packages = new ArrayList<>();
    public BaseAdapter mInstallAdapter;
    private HandlerThread loaderThread;
    private MessageHandler loader;
    private PackageRemovedReceiver removedReceiver;

    /**
     * Created on the first call and shared by all instances. It is bound to the main looper, so
     * anything posted to it runs on the UI thread.
     */
    public static Handler getMainHandler(CleanerActivity activity) {
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        return sMainHandler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cleaner_activity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.inflateMenu(R.menu.cleaner_sort);
        toolbar.setOnMenuItemClickListener(new CleanerMenuListener(this));
        findViewById(R.id.uninstall_button).setOnClickListener(new ActionClickListener(this, 0));
        mInstallAdapter = new AppListAdapter(this);
        ((ListView) findViewById(R.id.app_list)).setAdapter(mInstallAdapter);
        // The thread must be started before getLooper, which returns null for a thread that is not
        // alive.
        loaderThread = new HandlerThread("cleaner-loader");
        loaderThread.start();
        loader = new MessageHandler(this, loaderThread.getLooper());
        removedReceiver = new PackageRemovedReceiver(this);
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_REMOVED);
        // PACKAGE_REMOVED carries a package: URI, so without this data scheme the filter would
        // match nothing.
        filter.addDataScheme("package");
        ContextCompat.registerReceiver(this, removedReceiver, filter, ContextCompat.RECEIVER_EXPORTED);
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // The query returns one entry per launcher activity, so a package with several activities
        // appears several times; getAllAppsNoSystem keeps only the first.
        packages = getPackageManager().queryIntentActivities(intent, 0);
        // Posted rather than called, so it runs on the main thread after onCreate has returned.
        getMainHandler(this).post(new DeferredTask(this, 0));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(removedReceiver);
        // quit drops any icon and label loads still queued for the worker.
        loaderThread.quit();
    }

    /** Fills the list with the apps that are not system apps; icons and labels load afterwards. */
    public void getAllAppsNoSystem(List<ResolveInfo> resolveInfos) {
        PackageManager pm = getPackageManager();
        for (ResolveInfo info : resolveInfos) {
            ApplicationInfo appInfo = info.activityInfo.applicationInfo;
            // FLAG_SYSTEM also marks updated system apps, so those are left out too, along with
            // this app and packages already listed.
            if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0 || getPackageName().equals(appInfo.packageName)
                    || mAppsMapItem.containsKey(appInfo.packageName)) {
                continue;
            }
            AppItem item = new AppItem();
            item.resolveInfo = info;
            item.packageName = appInfo.packageName;
            // Label and sort key start as the package name.
            item.label = appInfo.packageName;
            item.sortKey = item.label;
            if (appInfo.sourceDir != null) {
                // The size is the length of the base APK file in bytes, and it stays 0 when
                // sourceDir is null.
                item.size = new File(appInfo.sourceDir).length();
            }
            try {
                PackageInfo packageInfo = pm.getPackageInfo(appInfo.packageName, 0);
                // If the package lookup fails, installTime stays 0.
                item.installTime = packageInfo.firstInstallTime;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
            mAppsListItem.add(item);
            mAppsMapItem.put(item.packageName, item);
            // what is 0 and obj is the item, so the worker receives the same object the list
            // shows.
            loader.sendMessage(Message.obtain(loader, 0, item));
        }
        // The adapter is notified once, after all items are added.
        mInstallAdapter.notifyDataSetChanged();
    }

    public void uninstallAPK(String packageName) {
        // Opens the system uninstall screen for one package; the result is not awaited here.
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
        startActivity(intent);
    }

    public void sortByName(ArrayList<AppItem> items) {
        for (AppItem item : items) {
            // Overwrites every item's sortKey with the lower-cased label; a null label sorts as
            // "".
            item.sortKey = item.label == null ? "" : item.label.toLowerCase();
        }
        // MultiComparator kind 0 orders by sortKey descending; reversed, A comes first.
        Collections.sort(items, new MultiComparator(0));
        Collections.reverse(items);
    }

    public void sortByCodeSize(ArrayList<AppItem> items) {
        Collections.sort(items, new ItemComparator(0));
    }

    public void sortByInstallDate(ArrayList<AppItem> items) {
        // Newest first, because b is compared before a; items whose install time stayed 0 end up
        // last.
        Collections.sort(items, (a, b) -> Long.compare(b.installTime, a.installTime));
    }
}
