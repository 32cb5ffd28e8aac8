/*
 * A tab page that lists the wallpapers flagged as latest in a two-column RecyclerView grid.
 * reloadWallpapers rebuilds the wallpapers list from the wallpaper config, and setupAdapter
 * attaches a new LatestWallpaperAdapter to that list. onStart does both only while needsReload is
 * set, whereas update does them every time. recyclerView is looked up in onCreate, which must run
 * before either path.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.oreo.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import app.theme.list.GridSpacingDecoration;
import themelist.LatestWallpaperAdapter;

import model.WallpaperData;

import theme.util.WallpaperUtils;

public class WallpaperLatestView extends TabView implements AdapterView.OnItemClickListener {
    public final Activity activity;
    public RecyclerView recyclerView;
    /**
     * Starts as true so the first onStart loads the list. onDestroy clears it so a later onStart
     * does not reload.
     */
    public boolean needsReload = true;
    public final ArrayList wallpapers = new ArrayList();
    public LatestWallpaperAdapter adapter;

    public WallpaperLatestView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WallpaperLatestView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.activity = (Activity) context;
        LayoutInflater.from(this.activity).inflate(R.layout.wallpaper_latest_view_list, this, true);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public final void onCreate() {
        this.recyclerView = findViewById(R.id.wallpaper_item_rv);
        this.recyclerView.addItemDecoration(new GridSpacingDecoration(this));
    }

    @Override
    public final void onDestroy() {
        this.needsReload = false;
        this.wallpapers.clear();
    }

    @Override
    public final void onStart() {
        if (this.needsReload) {
            reloadWallpapers();
            setupAdapter();
            this.needsReload = false;
        }
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Even positions (0, 2, 4 and so on) disable the tapped view.
        if (position % 2 == 0) {
            view.setClickable(false);
            view.setEnabled(false);
        }
    }

    public final void setupAdapter() {
        this.adapter = new LatestWallpaperAdapter(this.activity, this.wallpapers);
        this.recyclerView.setLayoutManager(new GridLayoutManager(this.activity, 2, RecyclerView.VERTICAL, false));
        this.recyclerView.setAdapter(this.adapter);
    }

    /**
     * An empty config leaves the list empty. Entries not marked isLatest are removed through the
     * iterator, which keeps the loop valid while the list shrinks.
     */
    public final void reloadWallpapers() {
        this.wallpapers.clear();
        final String wallpaperConfig = WallpaperUtils.readWallpaperConfig();
        if (!TextUtils.isEmpty(wallpaperConfig)) {
            this.wallpapers.addAll(WallpaperUtils.parseWallpapers(wallpaperConfig));
        }
        Iterator it = this.wallpapers.iterator();
        ArrayList arrayList = new ArrayList();

        while (it.hasNext()) {
            WallpaperData wallpaper = (WallpaperData) it.next();
            if (!wallpaper.isLatest) {
                it.remove();
            }

            // Collect wallpapers whose tags match the filter text
            if (!TextUtils.isEmpty("")) {
                Iterator<?> it2 = wallpaper.tags.iterator();
                while (it2.hasNext()) {
                    if (((String) it2.next()).toLowerCase().contains("".toLowerCase())) {
                        arrayList.add(wallpaper);
                        break;
                    }
                }
            }
        }

        // Move up to four random matches to the front of the list
        if (arrayList.size() > 4) {
            Collections.shuffle(arrayList);
            final String sdCardPath = KKStoreTabHostActivity.sdCardPath;
            if (!TextUtils.equals("win11", "")) {
                arrayList = new ArrayList(arrayList.subList(0, 4));
            }
            ArrayList arrayList2 = new ArrayList();

            // The names of the chosen wallpapers are collected so that every list entry with one
            // of those names can be found.
            for (int size = 0; size < arrayList.size(); size++) {
                arrayList2.add(((WallpaperData) arrayList.get(size)).name);
            }
            // Walks backwards so each removal does not shift the indices still to be visited. The
            // chosen entries are then inserted at index 0, so each appears once, at the top.
            for (int size2 = this.wallpapers.size() - 1; size2 >= 0; size2--) {
                if (arrayList2.contains(((WallpaperData) this.wallpapers.get(size2)).name)) {
                    this.wallpapers.remove(size2);
                }
            }
            this.wallpapers.addAll(0, arrayList);
        }
    }

    @Override
    public final void update() {
        reloadWallpapers();
        setupAdapter();
        // setupAdapter has just created the adapter, so it is not null at this point.
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }
}
