/*
 * A tab page that inflates a category grid, fills it from a WallpaperCategoryAdapter, and opens
 * WallpaperEachCategoryActivity for the tapped cell. The grid and adapter exist only after
 * onCreate runs, so update does nothing before then.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.welrovan.oreo.R;

import java.io.Serializable;

import app.theme.list.WallpaperCategoryAdapter;

public class WallpaperCategoryView extends TabView implements AdapterView.OnItemClickListener {
    public GridView gridView;
    public final Activity activity;
    public WallpaperCategoryAdapter adapter;

    public WallpaperCategoryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WallpaperCategoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The context must be an Activity, or the cast throws. The activity is needed to build the
        // adapter and to start the category screen for a result.
        this.activity = (Activity) context;
        LayoutInflater.from(this.activity).inflate(R.layout.wallpaper_category_view, this, true);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public final void onCreate() {
        this.gridView = findViewById(R.id.category_grid);
        this.gridView.setOnItemClickListener(this);
        this.adapter = new WallpaperCategoryAdapter(activity);
        this.gridView.setAdapter(this.adapter);
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getContext(), WallpaperEachCategoryActivity.class);
        // The cell's tag must be Serializable. The receiving activity reads this extra as the
        // category name String, so the adapter has to tag each cell with one.
        intent.putExtra("wallpaper_data", (Serializable) view.getTag());
        ((Activity) getContext()).startActivityForResult(intent, 1);

    }

    @Override
    public final void update() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
