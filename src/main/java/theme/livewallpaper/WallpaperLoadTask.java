package theme.livewallpaper;

import android.os.AsyncTask;

import com.welrovan.theme.store.KKStoreTabHostActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import callback.LoadCallback;

/**
 * Lists the live wallpapers the user got from the store: every thumbnail in
 * .ThemePlay/wallpaper/thumb is named type + title + ".png" (see WallpaperItem2), so each one
 * gives back its item. The result is kept in cachedList and handed to callback.
 */
public final class WallpaperLoadTask extends AsyncTask<Void, Void, ArrayList> {
    /**
     * Shared by every task; it is replaced under its own lock, and readers should lock on it too.
     */
    public static final ArrayList cachedList = new ArrayList();
    /**
     * Types are tried in this order and the first matching prefix wins, so a type that is a prefix
     * of another must come after it.
     */
    public static final String[] TYPES = {"type_water_ripple_wallpaper", "type_video_wallpaper", "gradient",
            "bezier_clock", "hypnotic_clock", "space", "particle", "xperiaz01", "xperiaz02", "xperiaz03"};

    public LoadCallback callback;

    public WallpaperLoadTask() {
    }

    @Override
    protected final ArrayList doInBackground(Void... voids) {
        ArrayList items = new ArrayList();
        File dir = new File(KKStoreTabHostActivity.sdCardPath + File.separator + ".ThemePlay/wallpaper/thumb");
        File[] files = dir.listFiles();
        // listFiles gives null when the folder is missing or unreadable; the result is then an
        // empty list.
        if (files == null) {
            return items;
        }
        // Sorted by path, so items come out ordered by file name.
        Arrays.sort(files);
        for (File file : files) {
            String name = file.getName();
            if (!name.endsWith(".png")) {
                continue;
            }
            // Drops the 4 characters of ".png": "spaceGalaxy.png" gives "spaceGalaxy", which
            // becomes type "space" and title "Galaxy".
            name = name.substring(0, name.length() - 4);
            for (String type : TYPES) {
                // A name equal to a type has no title and is skipped, as is a file that matches no
                // type.
                if (name.startsWith(type) && name.length() > type.length()) {
                    items.add(new WallpaperItem2(type, name.substring(type.length())));
                    break;
                }
            }
        }
        return items;
    }

    @Override
    protected final void onPostExecute(ArrayList items) {
        synchronized (cachedList) {
            cachedList.clear();
            cachedList.addAll(items);
        }
        if (callback != null) {
            // The callback gets its own copy, so changing it leaves cachedList alone.
            callback.onLoaded(new ArrayList(items));
        }
    }
}
