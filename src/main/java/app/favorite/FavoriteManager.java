/*
 * Keeps one shared manager holding the in-memory favorite list and hands out filtered, sorted
 * copies of it. getInstance creates the manager and its database helper on first use and submits a
 * startup task for it; later calls return the same object. getVisibleItems and getHiddenItems
 * split the list on hidden equal to 1, and findItem looks items up by component.
 */
package app.favorite;

import android.content.ComponentName;
import android.content.Context;

import app.launcher.helpers.PrefsHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FavoriteManager {
    public static final FavoriteComparator recentComparator = new FavoriteComparator(0);
    public static FavoriteManager instance;
    public final FavoriteDbHelper dbHelper;
    public final ArrayList<FavoriteItem> items = new ArrayList<>();
    public final ArrayList<AppsListener> hiddenItems = new ArrayList<>();

    public FavoriteManager(Context context) { dbHelper = new FavoriteDbHelper(context.getApplicationContext()); }

    public static FavoriteManager getInstance(Context context) {
        if (instance == null) {
            instance = new FavoriteManager(context);
            // The task is submitted only when the instance is first created.
            PrefsHelper.executeTask(new androidx.constraintlayout.helper.widget.SharedRunnable(instance, 22), null);
        }
        return instance;
    }

    public final ArrayList<FavoriteItem> getVisibleItems() {
        ArrayList<FavoriteItem> list = new ArrayList<>(items);
        // Walks backward so removing an entry does not shift the entries still to be checked.
        for (int i = list.size() - 1; i >= 0; i--) {
            FavoriteItem f = list.get(i);
            if (f == null) { list.remove(i); continue; }
            if (f.hidden == 1) list.remove(i);
        }
        Collections.sort(list, new FavoriteComparator(1));
        return list;
    }

    public final List<FavoriteItem> getHiddenItems() {
        ArrayList<FavoriteItem> list = new ArrayList<>(items);
        for (int i = list.size() - 1; i >= 0; i--) {
            FavoriteItem f = list.get(i);
            if (f == null) { list.remove(i); continue; }
            if (f.hidden != 1) list.remove(i);
        }
        Collections.sort(list, recentComparator);
        return list;
    }

    public final FavoriteItem findItem(ComponentName compareTo) {
        ArrayList<FavoriteItem> s = this.items;
        // Scans from the end, so if two entries share a component the later one is returned; a
        // null argument finds nothing.
        for (int i = s.size() - 1; i >= 0; i--) {
            FavoriteItem item = s.get(i);
            if (compareTo == null || item == null) continue;
            if (compareTo.equals(item.componentName)) return item;
        }
        return null;
    }
}
