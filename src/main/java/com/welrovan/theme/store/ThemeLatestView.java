package com.welrovan.theme.store;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import com.welrovan.oreo.R;

import java.util.ArrayList;

import app.action.ThemeLoadTask;
import app.launcher.helpers.TaskExecutor;
import app.theme.list.ThemeListAdapter2;
import image.decode.AnchorPair;
import model.ThemeInfo;

/**
 * The "latest" page of the theme store: the catalogue's themes of the Latest category that are
 * not downloaded yet, in a grid. Loading runs off the main thread (ThemeLoadTask parses into a
 * fresh list, AnchorPair swaps it into themeList and posts the refresh).
 */
public class ThemeLatestView extends TabView {
    public final ArrayList<ThemeInfo> themeList = new ArrayList<>();
    // the next position handed to a parsed theme; restarts at 0 on each reload
    public int mNextPosition;
    public GridView gridView;
    public View emptyView;
    public ThemeListAdapter2 adapter;

    public ThemeLatestView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onCreate() {
        LayoutInflater.from(getContext()).inflate(R.layout.theme_latest_view, this, true);
        gridView = findViewById(R.id.grid_view);
        emptyView = findViewById(R.id.theme_page_empty);
        adapter = new ThemeListAdapter2(getContext(), themeList);
        gridView.setAdapter(adapter);
        reload();
    }

    /**
     * Parses the stored catalogue again; the grid changes once the new list is in.
     */
    public void reload() {
        mNextPosition = 0;
        // A fresh list is filled off the main thread, so themeList, which the adapter reads, is
        // left alone until the swap.
        ArrayList<ThemeInfo> loaded = new ArrayList<>();
        TaskExecutor.execute(new ThemeLoadTask(4, new ThemeLoadTask(7, loaded, this), new AnchorPair(0, loaded, this)));
    }

    @Override
    public void update() {
        // The host's update reloads from the stored catalogue.
        reload();
    }

    /**
     * Shows what themeList now holds (called on the main thread after a load).
     */
    public void notifyThemesChanged() {
        // update may run before onCreate has built the views, so both are checked for null.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (emptyView != null) {
            // The empty view shows when no theme qualified.
            emptyView.setVisibility(themeList.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}
