/*
 * Builds a grid of catalogue themes for one category. onCreate takes the category from the intent,
 * binds a ThemeGridAdapter to themeList, fills that list through loadThemes, and then registers a
 * receiver for the installed and uninstalled theme broadcasts. onDestroy unregisters that receiver
 * before releasing the adapter. loadThemes reads the stored catalogue through ThemeConfigService
 * and keeps only themes of this category whose file is absent. parseThemes turns the catalogue
 * JSON into ThemeInfo objects, and readCategories reuses it to list every category name.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.BaseAdapter;
import android.widget.GridView;

import androidx.core.content.ContextCompat;

import com.welrovan.oreo.R;
import com.welrovan.theme.IconThemeBase;
import com.welrovan.theme.store.config.ThemeConfigService;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

import app.theme.list.ThemeGridAdapter;
import app.themestore.ThemeActionReceiver;
import common.AppUtils;
import model.ThemeInfo;

/**
 * The themes of one catalogue category (EXTRA_CATEGORY) that are not downloaded yet, in a grid.
 */
public class ThemeEachCategoryActivity extends Activity {
    public static final String EXTRA_CATEGORY = "extra_category";
    public static final String THEME_PACKAGE_PREFIX = "com.welrovan.theme.";

    /**
     * The adapter holds this same list object, so loadThemes clears and refills it in place;
     * loadThemes itself does not notify the adapter.
     */
    public final ArrayList<ThemeInfo> themeList = new ArrayList<>();
    // the catalogue text the list was built from; null until one is stored
    public String themeData;
    public String category;
    public ProgressDialog progressDialog;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public BaseAdapter adapter;
    public ThemeActionReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.theme_each_category_activity);
        // With no extra, category is null and no parsed theme lists it, so the grid stays empty.
        category = getIntent().getStringExtra(EXTRA_CATEGORY);
        setTitle(category);
        GridView gridView = findViewById(R.id.grid_view);
        adapter = new ThemeGridAdapter(this, themeList);
        gridView.setAdapter(adapter);
        // Runs on the main thread and reads the catalogue file synchronously before the receiver
        // is registered.
        loadThemes();
        receiver = new ThemeActionReceiver(this, 2);
        IntentFilter filter = new IntentFilter("com.welrovan.themeaction_uninstalled_theme");
        filter.addAction("com.welrovan.themeaction_installed_theme");
        // Not exported, so broadcasts from other apps do not reach this receiver.
        ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
        if (adapter instanceof ThemeGridAdapter) {
            ((ThemeGridAdapter) adapter).release();
        }
    }

    /**
     * Rebuilds themeList from the stored catalogue.
     */
    public void loadThemes() {
        themeData = ThemeConfigService.getThemeConfig();
        // Cleared before the empty check, so a missing or empty catalogue leaves an empty list
        // rather than the previous one.
        themeList.clear();
        if (TextUtils.isEmpty(themeData)) {
            return;
        }
        for (ThemeInfo info : parseThemes(themeData)) {
            // A theme counts as downloaded when a file named AppUtils.themePath followed directly
            // by the theme name exists; parseThemes sets filePath to that path.
            if (info.categories.contains(category)
                    && !new File(info.filePath + info.name).exists()) {
                // position is the index in this filtered list: if only the first and third parsed
                // themes match, they get 0 and 1.
                info.position = themeList.size();
                themeList.add(info);
            }
        }
    }

    /**
     * The catalogue's themes ("layer_themes" then "themes") that have a preview, a category and a
     * zip to download.
     */
    public static ArrayList<ThemeInfo> parseThemes(String json) {
        ArrayList<ThemeInfo> result = new ArrayList<>();
        try {
            JSONObject root = new JSONObject(json);
            // layer_themes entries come first in the result, then themes; a missing key gives null
            // and its loop does not run.
            for (String key : new String[]{"layer_themes", "themes"}) {
                JSONArray array = root.optJSONArray(key);
                for (int i = 0; array != null && i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    ThemeInfo info = new ThemeInfo();
                    // Missing fields read as an empty string, 0, or NaN for zip_size rather than
                    // throwing.
                    info.name = item.optString("theme_name");
                    info.id = item.optInt("theme_id");
                    info.likeCount = item.optInt("theme_like");
                    info.zipSize = item.optDouble("zip_size");
                    info.isPrime = item.optInt("prime_tag") == 1;
                    JSONArray previews = item.optJSONArray("theme_preview");
                    for (int j = 0; previews != null && j < previews.length(); j++) {
                        String url = previews.getString(j);
                        // Preview URLs containing ZZZ_winner_ are dropped; the rest go through
                        // encodeUrl.
                        if (!url.contains("ZZZ_winner_")) {
                            info.previewUrls.add(IconThemeBase.encodeUrl(url));
                        }
                    }
                    JSONArray longPreviews = item.optJSONArray("theme_preview_9-20");
                    for (int j = 0; longPreviews != null && j < longPreviews.length(); j++) {
                        String url = longPreviews.getString(j);
                        if (!url.contains("ZZZ_winner_")) {
                            info.longPreviewUrls.add(IconThemeBase.encodeUrl(url));
                        }
                    }
                    JSONArray categories = item.optJSONArray("category_name");
                    for (int j = 0; categories != null && j < categories.length(); j++) {
                        info.categories.add(categories.getString(j));
                    }
                    JSONArray tags = item.optJSONArray("tag_category");
                    for (int j = 0; tags != null && j < tags.length(); j++) {
                        info.tags.add(tags.getString(j));
                    }
                    info.zipUrl = IconThemeBase.encodeUrl(item.optString("zip_url"));
                    // Checked against the raw zip_url; a theme with no preview left after the
                    // filter, no category or no zip_url is skipped.
                    if (info.previewUrls.isEmpty() || info.categories.isEmpty() || TextUtils.isEmpty(item.optString("zip_url"))) {
                        continue;
                    }
                    info.previewUrl = info.previewUrls.get(0);
                    info.category = info.categories.get(0);
                    info.isOnline = true;
                    // For example a theme named Ocean gets the package name
                    // com.welrovan.theme.Ocean.
                    info.packageName = THEME_PACKAGE_PREFIX + info.name;
                    info.filePath = AppUtils.themePath;
                    result.add(info);
                }
            }
        } catch (Exception e) {
            // An exception stops all parsing, but themes added before it are still returned.
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The categories the stored catalogue's themes name, in first-seen order.
     */
    public static ArrayList<String> readCategories() {
        ArrayList<String> names = new ArrayList<>();
        String json = ThemeConfigService.getThemeConfig();
        if (TextUtils.isEmpty(json)) {
            return names;
        }
        for (ThemeInfo info : parseThemes(json)) {
            for (String name : info.categories) {
                // Each name is kept once, at the place it first appears across all themes.
                if (!names.contains(name)) {
                    names.add(name);
                }
            }
        }
        return names;
    }
}
