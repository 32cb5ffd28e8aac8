/*
 * Shows the wallpapers of one category in a grid. The category name arrives as the wallpaper_data
 * extra. loadWallpapers reads the shared wallpaper config, parses it, and keeps only the entries
 * whose category matches, and WallpaperAdapter2 displays the result. A tapped item goes to
 * WallpaperCropperActivity or WallpaperSetActivity, depending on
 * WallpaperTabFragment.isWinnerLauncher. A ThemeInstallReceiver is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.welrovan.theme.store;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.welrovan.oreo.R;
import com.umeng.analytics.MobclickAgent;
import com.weather.widget.ThemeInstallReceiver;

import app.themestore.WallpaperTabFragment;

import app.launcher.helpers.StatusBarUtils;

import theme.util.WallpaperUtils;

import model.WallpaperData;

import app.theme.list.WallpaperAdapter2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class WallpaperEachCategoryActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    public static final int defaultValue = 0;
    public ArrayList wallpaperList;

    public String categoryName;
    public WallpaperAdapter2 adapter;
    public String wallpaperConfig;
    public ThemeInstallReceiver installReceiver;
    public ProgressDialog progressDialog;
    public Toolbar toolbar;
    public GridView gridView;
    public final Handler handler = new Handler();

    /**
     * Clearing the list first means a missing or empty config leaves an empty list. Otherwise the
     * parsed list replaces the field. Matching ignores case and trims only the requested name, so
     * " Nature " keeps entries whose category is "nature".
     */
    public final void loadWallpapers() {
        if (this.wallpaperList != null) {
            this.wallpaperList.clear();
        } else {
            this.wallpaperList = new ArrayList();
        }
        this.wallpaperConfig = null;
        this.wallpaperConfig = WallpaperUtils.readWallpaperConfig();
        if (this.wallpaperConfig != null && this.wallpaperConfig.length() != 0) {

            this.wallpaperList = WallpaperUtils.parseWallpapers(this.wallpaperConfig);
            Iterator it = this.wallpaperList.iterator();
            while (it.hasNext()) {
                if (!((WallpaperData) it.next()).category.equalsIgnoreCase(this.categoryName.trim())) {
                    it.remove();
                }
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity.RESULT_OK is -1. Non-OK results and OK results that carry data both go to the
        // superclass, and only an OK result with no data is dropped.
        if (resultCode != -1) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        if (data == null) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The wallpaper utilities are initialised before loadWallpapers reads the config from
        // them.
        WallpaperUtils.initialize();
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallpaper_each_category_activity);

        StatusBarUtils.setTranslucentBars(this, true);
        StatusBarUtils.setLightStatusBar(this.getWindow().getDecorView(), true);
        this.gridView = findViewById(R.id.photo_grid);

        // Read as a String category name under the shared wallpaper_data key.
        // WallpaperCategoryView stores the tapped cell's tag there.
        this.categoryName = (String) getIntent().getSerializableExtra("wallpaper_data");

        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (this.toolbar != null) {
            setSupportActionBar(this.toolbar);
            ActionBar supportActionBar = getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.setDisplayHomeAsUpEnabled(true);
                supportActionBar.setDisplayShowTitleEnabled(false);
            }
            if (!TextUtils.isEmpty(categoryName)) {
                toolbar.setTitle(categoryName);
            }
        }
        loadWallpapers();

        gridView.setOnItemClickListener(this);
        // Any earlier adapter is released before it is replaced.
        if (adapter != null) {
            adapter.release();
        }
        adapter = new WallpaperAdapter2(this, wallpaperList);
        gridView.setAdapter(adapter);

        this.installReceiver = new ThemeInstallReceiver(this, 8);
        // Registered here and unregistered in onDestroy. The two calls must stay paired.
        ContextCompat.registerReceiver(this, this.installReceiver, new IntentFilter("com.welrovan.theme_WALLPAPER_ONLINE_ACTION"), 4);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Relies on the list and adapter built in onCreate, because neither is null-checked here.
        wallpaperList.clear();
        adapter.release();
        unregisterReceiver(this.installReceiver);
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        if (WallpaperTabFragment.isWinnerLauncher) {
            intent.setClass(this, WallpaperCropperActivity.class);
        } else {
            intent.setClass(this, WallpaperSetActivity.class);
        }
        // The cell's tag must be Serializable. It carries the chosen wallpaper to the cropper or
        // setter screen.
        intent.putExtra("wallpaper_data", (Serializable) view.getTag());
        startActivityForResult(intent, 1);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public final void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
