package com.welrovan.theme.store;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.GridView;

import androidx.core.content.ContextCompat;

import callback.LoadCallback;

import com.welrovan.oreo.R;
import com.welrovan.theme.store.livewallpaper.gardelia.GardeLiaService;
import com.weather.widget.ThemeInstallReceiver;

import ui.ActivityReleaser;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import model.ThemeInfo;
import app.theme.list.WallpaperAdapter;
import app.theme.list.WallpaperClickListener;
import storeview.WallpaperItem2;
import app.theme.list.WallpaperLongClickListener2;
import theme.util.WallpaperUtils;
import wallpaper.WallpaperEntry;
import theme.livewallpaper.WallpaperLoadTask;
import app.action.WorkRunnable;

public class MineWallpaperView extends TabView {
    public final ArrayList displayList = new ArrayList<>();

    /**
     * Receiver for theme install updates. Registered in {@link #onCreate()} and
     * unregistered in {@link #onDestroy()}.
     */
    public ThemeInstallReceiver installReceiver = new ThemeInstallReceiver(this, 7);
    public ArrayList themeEntries;
    public ArrayList wallpaperPaths;

    public boolean loaded;
    public GridView photoGrid;
    public GardeLiaService gardeLiaService;
    public String videoPath;
    public final Activity activity;
    public WallpaperAdapter adapter;

    /** Semi-transparent grey drawable. */
    public ColorDrawable placeholderDrawable;

    /** List of {@link WallpaperItem2} objects derived from {@link #wallpaperPaths}. */
    public ArrayList wallpaperItems;
    /** Click listener for individual grid items. */
    public final WallpaperClickListener itemClickListener = new WallpaperClickListener(this);
    /** Long-click listener for individual grid items. */
    public final WallpaperLongClickListener2 itemLongClickListener = new WallpaperLongClickListener2(this);

    public MineWallpaperView(Context context) {
        super(context);
        activity = (Activity) context;
        initView();
    }

    public MineWallpaperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (Activity) context;

        initView();
    }

    public MineWallpaperView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        activity = (Activity) context;
        initView();
    }

    public final void initView() {
        gardeLiaService = new GardeLiaService();
        LayoutInflater.from(activity).inflate(R.layout.mine_wallpaper_view, this, true);
    }

    /**
     * Tells whether a downloaded video file exists for the given title. The result is boxed, so it
     * is never null.
     */
    public final Boolean hasVideoFile(String title) {
        // Builds the path <external files dir>/GardeLia/<title>.mp4 and keeps it in
        // videoPath, so each call overwrites the path left by the previous one.
        videoPath = activity.getExternalFilesDir(null) + "/";
        videoPath += "GardeLia/" + title + ".mp4";
        File file = new File(videoPath);
        if (file.exists()) {
            return true;
        }
        return false;
    }

    /**
     * Registers the install receiver, starts background loading and sets up the grid.
     */
    @Override
    public final void onCreate() {
        ContextCompat.registerReceiver(activity, installReceiver, new IntentFilter("action_theme_install_update"), ContextCompat.RECEIVER_NOT_EXPORTED);

        // Starts the background work before the synchronous thumbnail scan below, so the two run
        // at the same time.
        Thread thread = new Thread(new WorkRunnable(this, 9));

        thread.start();

        // Reads the thumbnail paths on the calling thread, then maps them to grid items before the
        // adapter is created.
        wallpaperPaths = WallpaperUtils.listThumbnailPaths();

        wallpaperItems = buildWallpaperItems(wallpaperPaths);

        placeholderDrawable = new ColorDrawable(Color.parseColor("#55666666"));

        photoGrid = (GridView) findViewById(R.id.photo_grid);

        adapter = new WallpaperAdapter(this);

        photoGrid.setAdapter(adapter);

        photoGrid.setOnItemClickListener(itemClickListener);
        photoGrid.setOnItemLongClickListener(itemLongClickListener);
    }

    /**
     * Unregisters the install receiver.
     */
    @Override
    public final void onDestroy() {
        // The null check and the reset below make a second onDestroy a no-op. Without them,
        // unregistering the same receiver twice would throw.
        if (installReceiver != null) {
            activity.unregisterReceiver(installReceiver);

            installReceiver = null;
        }
    }

    /**
     * On the first call, uses the list cached in {@link WallpaperLoadTask#cachedList} if it is
     * not empty, otherwise starts a {@link WallpaperLoadTask} to load it.
     * Later calls do nothing.
     */
    @Override
    public final void onStart() {
        if (!loaded) {
            // Works on a copy, because refreshDisplayList removes entries from the list it is
            // given, and the shared cache must stay intact.
            ArrayList nameList = new ArrayList<>(WallpaperLoadTask.cachedList);
            if (ActivityReleaser.isNotEmpty(nameList)) {
                refreshDisplayList(nameList);
            } else {
                WallpaperLoadTask task = new WallpaperLoadTask();
                task.callback = new LoadCallback(this, 18);
                task.execute(new Void[]{});
            }
            // Set on both paths, so a load that returns nothing is not retried on a later onStart.
            loaded = true;
        }
    }

    /**
     * Maps each thumbnail path to an item whose path field holds a type tag. The first substring
     * that matches wins, in the order below, so a path that contains "space" and also "particle"
     * is tagged "space". The thumbnail field holds the file name without ".png" and without the
     * tag. For example, "/x/particle3.png" gives the tag "particle" and the thumbnail "3". Paths
     * that match no tag are tagged "normal", and their thumbnail is left unset.
     */
    public static ArrayList buildWallpaperItems(ArrayList paths) {
        ArrayList items = new ArrayList();

        for (Object obj : paths) {
            String path = (String) obj;
            WallpaperItem2 item = new WallpaperItem2();
            item.packageName = path;
            String name = new File(path).getName().replace(".png", "");
            if (path.contains("type_water_ripple_wallpaper")) {
                item.path = "type_water_ripple_wallpaper";
                item.thumbnail = name.replace("type_water_ripple_wallpaper", "");
            } else if (path.contains("type_video_wallpaper")) {
                item.path = "type_video_wallpaper";
                item.thumbnail = name.replace("type_video_wallpaper", "");
            } else if (path.contains("gradient")) {
                item.path = "gradient";
                item.thumbnail = name.replace("gradient", "");
            } else if (path.contains("bezier_clock")) {
                item.path = "bezier_clock";
                item.thumbnail = name.replace("bezier_clock", "");
            } else if (path.contains("hypnotic_clock")) {
                item.path = "hypnotic_clock";
                item.thumbnail = name.replace("hypnotic_clock", "");
            } else if (path.contains("space")) {
                item.path = "space";
                item.thumbnail = name.replace("space", "");
            } else if (path.contains("particle")) {
                item.path = "particle";
                item.thumbnail = name.replace("particle", "");
            } else if (path.contains("xperiaz01")) {
                item.path = "xperiaz01";
                item.thumbnail = name.replace("xperiaz01", "");
            } else if (path.contains("xperiaz02")) {
                item.path = "xperiaz02";
                item.thumbnail = name.replace("xperiaz02", "");
            } else if (path.contains("xperiaz03")) {
                item.path = "xperiaz03";
                item.thumbnail = name.replace("xperiaz03", "");
            } else {
                item.path = "normal";
            }
            items.add(item);
        }
        return items;
    }

    /**
     * Removes the entries of {@code nameList} whose files no longer exist, copies the rest
     * into {@link #displayList} and refreshes the adapter.
     *
     * An entry whose main file is missing is kept only if:
     * - it is a {@code type_video_wallpaper} whose video file exists, or a {@code gradient};
     * - it is a {@code type_water_ripple_wallpaper} whose background and mask images both
     *   exist; {@link ActivityReleaser#setupRippleWallpaper} is then called for them;
     * - it is a clock or animation type (bezier_clock, hypnotic_clock, xperiaz01, particle,
     *   xperiaz02, xperiaz03) whose background image exists.
     *
     * @param nameList wallpaper entries taken from {@link WallpaperLoadTask#cachedList}
     */
    public final void refreshDisplayList(ArrayList nameList) {
        // Iterates backwards so that removing the current entry does not shift the indexes still
        // to be visited.
        for (int i = nameList.size() - 1; i >= 0; i--) {
            WallpaperEntry item = (WallpaperEntry) nameList.get(i);
            String zipPath = item.zipPath;
            // Entries with an existing main file are always kept. A gradient is always kept, and
            // so is a video entry whose .mp4 is present.
            if (!new File(zipPath).exists() && ((!item.type.equals("type_video_wallpaper") || !hasVideoFile(item.title)) && !item.type.equals("gradient"))) {
                if (item.type.equals("type_water_ripple_wallpaper")) {
                    String bgPath = item.backgroundPath;
                    String maskPath = item.maskPath;
                    // The ripple images are resolved relative to the sd card root, while the clock
                    // background below is checked as a path on its own.
                    File bgFile = new File(KKStoreTabHostActivity.sdCardPath + File.separator + bgPath);
                    File maskFile = new File(KKStoreTabHostActivity.sdCardPath + File.separator + maskPath);

                    if (bgFile.exists() && maskFile.exists()) {
                        ActivityReleaser.setupRippleWallpaper(activity, bgPath, maskPath);
                        // Keeps the ripple entry and skips the removal logic.
                        continue;
                    }
                }
                if (item.type.equals("bezier_clock") || item.type.equals("hypnotic_clock") || item.type.equals("xperiaz01") || item.type.equals("particle") || item.type.equals("xperiaz02") || item.type.equals("xperiaz03")) {
                    String bgPath = item.backgroundPath;
                    if (!new File(bgPath).exists()) {
                        nameList.remove(item);
                    }
                } else {
                    nameList.remove(item);
                }
            }
        }

        // Locks displayList so that a reader holding the same lock never sees it half-filled.
        synchronized (displayList) {
            displayList.clear();
            displayList.addAll(nameList);
        }

        // The adapter is null until onCreate has run, so an earlier refresh only updates the list.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /** Adds an entry to {@link #themeEntries} for each resolved package that has none yet. */
    public final void addThemeEntries(PackageManager pm, List launchers) {
        // Packages are compared by name with TextUtils.equals, so a null name matches only another
        // null. A duplicate inside launchers is skipped too, because every new entry is appended
        // to the same list that is searched.
        ThemeInfo entry;
        for (int i = 0; i < launchers.size(); i++) {
            ResolveInfo info = (ResolveInfo) launchers.get(i);
            ArrayList list = themeEntries;
            String packageName = info.activityInfo.packageName;
            boolean found = false;
            int len = list.size();
            for (int j = 0; j < len; j++) {
                Object obj = list.get(j);
                if (TextUtils.equals(((ThemeInfo) obj).packageName, packageName)) {
                    found = true;
                    break;
                }
            }
            if (found) {
                continue;
            }
            entry = new ThemeInfo();
            entry.name = info.activityInfo.loadLabel(pm).toString();
            entry.packageName = info.activityInfo.packageName;
            // The cached preview path comes from the visible label, not the package name, so two
            // apps with the same label share one file.
            entry.path = WallpaperUtils.wallpaperPath + "Cache/" + entry.name + ".jpg";
            themeEntries.add(entry);
        }
    }
}
