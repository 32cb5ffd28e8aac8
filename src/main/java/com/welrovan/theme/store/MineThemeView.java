/*
 * Shows the user's themes in a grid tab: built-in launcher themes first, then downloaded theme
 * folders that are listed in the stored config JSON and found on disk. On first start the built-in
 * entries are created and shown at once, and a background task is queued; loadThemeList parses the
 * config, keeps only entries whose folder exists in the internal theme directory or the external
 * .ThemePlay folder, sorts them and posts the merged list back to the view. mApplyThemePkg,
 * mApplyMap and mThemeDataList are shared by list building, the apply path and the adapter, so
 * setApply has to run before the lists are built for the isApplied flags to be right.
 * handleThemePackageAction may apply a theme, then either deletes an uninstalled theme's files or
 * opens an installed package.
 */
package com.welrovan.theme.store;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.GridView;

import androidx.core.content.ContextCompat;

import com.welrovan.oreo.R;
import com.welrovan.theme.store.config.ThemeConfigService;

import ui.ActivityReleaser;

import app.launcher.helpers.TaskExecutor;
import app.action.TaskRunnable;
import app.theme.list.ThemeListAdapter;

import model.ThemeInfo;

import common.AppUtils;

import theme.util.NetworkUtils;

import usage.MultiKeyComparator;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MineThemeView extends TabView {
    /**
     * Passed to AppUtils.makeText as its mode argument when the "applied" message is shown.
     */
    public static final int DEFAULT_MODE = 0;

    /**
     * Package of the currently applied theme; null until setApply runs, and compared by
     * checkIsApply while every ThemeInfo is built.
     */
    public String mApplyThemePkg;
    public GridView mThemeGridvView;

    /**
     * Built-in theme entries made once in onStart; update and loadThemeList copy them to the front
     * of the shown list each time it is rebuilt.
     */
    private final ArrayList mInternalThemes = new ArrayList();
    /**
     * The list handed to the adapter in onCreate; it is cleared and refilled in place, so the
     * adapter sees the changes once notified.
     */
    public final ArrayList mThemeDataList = new ArrayList();
    /**
     * Maps each built-in theme package to its index in the built-in list, e.g.
     * "com.oro.launcher.Native" to 2; downloaded themes are never added.
     */
    public final HashMap<String, Integer> mApplyMap = new HashMap<>();

    /**
     * Guards onStart so the built-in entries are added only once; onDestroy also clears it so a
     * later onStart does not repopulate a torn-down view.
     */
    private boolean isFirstShow = true;

    /**
     * When true, needApplyWallpaper skips setting the wallpaper and returns false even if the
     * theme ships one.
     */
    private boolean wallpaperLock = false;

    private ThemeListAdapter mMineThemeAdapter;
    private ProgressDialog mApplyThemeProgressDialog;
    private ThemeApplyReceiver mBroadcastReceiver;

    final Context mContext;

    /**
     * Delegates with a default style of 0.
     */
    public MineThemeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the tab layout directly into this view (attachToRoot true), so onCreate can find
     * the grid by id.
     */
    public MineThemeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;

        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.mine_theme_view, this, true);
    }

    /**
     * Builds the downloaded-theme list from the config JSON without touching the shown list
     * directly; the result is merged into mThemeDataList on the view's thread. A config that fails
     * to parse leaves json null, so nothing is posted and the built-in entries stay on screen.
     */
    public static void loadThemeList(MineThemeView mineThemeView) {
        ArrayList dataSource = new ArrayList();
        JSONObject json = null;
        try {
            String localConfig = ThemeConfigService.getConfigJson();
            json = new JSONObject(localConfig);
        } catch (Exception e) {

        }

        if (json != null) {
            try {
                // Layer themes are read first; their preview choice differs from the regular
                // themes below.
                JSONArray layerThemesJSONArray = json.optJSONArray("layer_themes");
                if (layerThemesJSONArray != null && layerThemesJSONArray.length() > 0) {
                    for (int i = 0; i < layerThemesJSONArray.length(); i++) {
                        JSONObject itemObj = layerThemesJSONArray.optJSONObject(i);
                        ThemeInfo info = new ThemeInfo();
                        info.name = itemObj.optString("theme_name");
                        info.filePath = AppUtils.themeDir;
                        info.id = itemObj.optInt("theme_id");
                        info.likeCount = itemObj.optInt("theme_like");
                        JSONArray previewsArray = itemObj.optJSONArray("theme_preview");
                        if (previewsArray != null) {
                            for (int j = 0; j < previewsArray.length(); ++j) {
                                String parsedLink = previewsArray.getString(j);
                                // Uri.encode percent-escapes everything except unreserved
                                // characters and the listed ones, so URL structure survives while,
                                // for example, "a b.png" becomes "a%20b.png".
                                parsedLink = Uri.encode(parsedLink, "-![.:/,%?&=]");
                                info.previewUrls.add(parsedLink);
                            }
                        }
                        previewsArray = itemObj.optJSONArray("theme_preview_9-20");
                        if (previewsArray != null) {
                            for (int j = 0; j < previewsArray.length(); ++j) {
                                String parsedLink = previewsArray.getString(j);
                                parsedLink = Uri.encode(parsedLink, "-![.:/,%?&=]");
                                info.longPreviewUrls.add(parsedLink);
                            }
                        }
                        // With more than two previews the second one is the thumbnail, otherwise
                        // the first: three URLs give index 1, two give index 0.
                        if (info.previewUrls != null) {
                            if (info.previewUrls.size() > 2) {
                                info.previewUrl = (String) info.previewUrls.get(1);
                            } else {
                                info.previewUrl = (String) info.previewUrls.get(0);
                            }
                        }
                        info.categories.clear();
                        JSONArray categoryJSONArray = itemObj.optJSONArray("category_name");
                        if (categoryJSONArray != null) {
                            for (int categoryIndex = 0; categoryIndex < categoryJSONArray.length(); categoryIndex++) {

                                info.categories.add(categoryJSONArray.optString(categoryIndex));
                            }
                        }
                        // The first category name becomes the primary category shown for the
                        // theme.
                        if (info.categories != null && info.categories.size() > 0) {
                            info.category = (String) info.categories.get(0);
                        }
                        String path = itemObj.optString("zip_url");
                        path = Uri.encode(path, "-![.:/,%?&=]");
                        info.zipUrl = path;
                        info.isOnline = true;
                        // The package name is synthetic, built from the theme name, so it matches
                        // mApplyThemePkg only if that same prefix-plus-name string was applied.
                        info.packageName = "com.welrovan.theme." + info.name;
                        info.isApplied = mineThemeView.checkIsApply(info.packageName);
                        // strip the "com.welrovan.theme." prefix
                        String pkgPath = info.packageName.substring(19);
                        // For name "Blue", the package is "com.welrovan.theme.Blue" and the folder
                        // checked is AppUtils.themeDir + "Blue"; only themes with an existing
                        // folder are kept.
                        File file = new File(info.filePath + pkgPath);
                        if (file.exists()) {
                            // lastModified comes from the folder, so it reflects the on-disk copy
                            // rather than anything in the config.
                            info.lastModified = file.lastModified();
                            dataSource.add(info);
                        } else {
                            try {
                                // info.filePath is switched to the external folder before the check, so
                                // an entry added here points at the external copy.
                                info.filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.ThemePlay/";
                                file = new File(info.filePath + pkgPath);
                                if (file.exists()) {
                                    info.lastModified = file.lastModified();
                                    dataSource.add(info);
                                }
                            } catch (Exception e) {

                            }
                        }
                    }
                }

                // Regular themes follow the same steps as layer themes, except that the thumbnail
                // is always the first preview.
                JSONArray jsonArray = json.optJSONArray("themes");

                // If the "themes" array is absent, the call on it throws and is caught at the end
                // of this block, so layer themes already collected are still posted, unsorted.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject itemObj = jsonArray.optJSONObject(i);
                    ThemeInfo info = new ThemeInfo();
                    info.name = itemObj.optString("theme_name");
                    info.filePath = AppUtils.themeDir;
                    info.id = itemObj.optInt("theme_id");
                    info.likeCount = itemObj.optInt("theme_like");
                    JSONArray previewsArray = itemObj.optJSONArray("theme_preview");
                    if (previewsArray != null) {
                        for (int j = 0; j < previewsArray.length(); ++j) {
                            String parsedLink = previewsArray.getString(j);
                            parsedLink = Uri.encode(parsedLink, "-![.:/,%?&=]");
                            info.previewUrls.add(parsedLink);
                        }
                    }
                    previewsArray = itemObj.optJSONArray("theme_preview_9-20");
                    if (previewsArray != null) {
                        for (int j = 0; j < previewsArray.length(); ++j) {
                            String parsedLink = previewsArray.getString(j);
                            parsedLink = Uri.encode(parsedLink, "-![.:/,%?&=]");
                            info.longPreviewUrls.add(parsedLink);
                        }
                    }
                    if (info.previewUrls != null) {
                        // Unlike the layer branch, this always takes index 0 whatever the number
                        // of previews.
                        info.previewUrl = (String) info.previewUrls.get(0);
                    }
                    info.categories.clear();
                    JSONArray categoryJSONArray = itemObj.optJSONArray("category_name");
                    if (categoryJSONArray != null) {
                        for (int categoryIndex = 0; categoryIndex < categoryJSONArray.length(); categoryIndex++) {

                            info.categories.add(categoryJSONArray.optString(categoryIndex));
                        }
                    }
                    if (ActivityReleaser.isNotEmpty(info.categories)) {
                        info.category = (String) info.categories.get(0);
                    }
                    String path = itemObj.optString("zip_url");
                    path = Uri.encode(path, "-![.:/,%?&=]");
                    info.zipUrl = path;
                    info.isOnline = true;
                    info.packageName = "com.welrovan.theme." + info.name;
                    info.isApplied = mineThemeView.checkIsApply(info.packageName);
                    // strip the "com.welrovan.theme." prefix
                    String pkgPath = info.packageName.substring(19);
                    File file = new File(info.filePath + pkgPath);
                    if (file.exists()) {
                        info.lastModified = file.lastModified();
                        dataSource.add(info);
                    } else {
                        try {
                            // Same fallback as for layer themes: filePath is switched to the
                            // external folder before the check.
                            info.filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.ThemePlay/";
                            file = new File(info.filePath + pkgPath);
                            if (file.exists()) {
                                info.lastModified = file.lastModified();
                                dataSource.add(info);
                            }
                        } catch (Exception e) {

                        }
                    }
                }
                // Sorting happens only after both arrays are read, so layer and regular themes end
                // up interleaved by the comparator rather than kept in reading order.
                Collections.sort(dataSource, new MultiKeyComparator(4));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Only when ActivityReleaser.isNotEmpty accepts the collected list are the updates posted;
        // otherwise the shown list is left as it was.
        if (ActivityReleaser.isNotEmpty(dataSource)) {
            // The list is rebuilt as built-in themes followed by the sorted downloaded ones on the
            // view's thread, since it is the adapter's own list; the UI refresh is posted after it.
            mineThemeView.post(() -> {
                // Locking on the list itself lets other code that synchronizes on it avoid seeing
                // it half rebuilt.
                synchronized (mineThemeView.mThemeDataList) {
                    mineThemeView.mThemeDataList.clear();
                    mineThemeView.mThemeDataList.addAll(mineThemeView.mInternalThemes);
                    mineThemeView.mThemeDataList.addAll(dataSource);
                }
            });
            // Queued after the rebuild, so it runs on the same thread once the list has been
            // refilled.
            mineThemeView.post(new androidx.constraintlayout.helper.widget.SharedRunnable(mineThemeView, 29));
        }
    }

    /**
     * Wires the grid to the adapter over mThemeDataList and registers the receiver for uninstall
     * and apply broadcasts. RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app,
     * such as the one sent in handleThemePackageAction with setPackage. A registration failure is
     * only logged, leaving the view without broadcast updates.
     */
    @Override
    public final void onCreate() {
        mThemeGridvView = (GridView) findViewById(R.id.grid_view);
        mMineThemeAdapter = new ThemeListAdapter(mContext, mThemeDataList);
        mThemeGridvView.setAdapter(mMineThemeAdapter);
        mBroadcastReceiver = new ThemeApplyReceiver(this);
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("uninstall_theme");
            filter.addAction(mContext.getPackageName() + ".ACTION_APPLY_THEME");
            ContextCompat.registerReceiver(mContext, mBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs its body only on the first show: mApplyMap is cleared before initInternalTheme refills
     * it, so indices start fresh; the built-ins are shown at once and the remaining work is handed
     * to TaskExecutor.
     */
    @Override
    public final void onStart() {
        if (isFirstShow) {
            mApplyMap.clear();
            mInternalThemes.addAll(initInternalTheme());
            mThemeDataList.addAll(mInternalThemes);
            mMineThemeAdapter.notifyDataSetChanged();

            TaskExecutor.execute(new TaskRunnable(MineThemeView.this, 28));
            isFirstShow = false;
        }
    }

    /**
     * Releases each ThemeInfo held by the adapter, detaches the adapter from its context and list,
     * and clears the shared state. unregisterReceiver throws if registration had failed in
     * onCreate, which is caught and logged here.
     */
    @Override
    public final void onDestroy() {
        isFirstShow = false;
        ThemeListAdapter adapter = mMineThemeAdapter;
        adapter.context = null;
        adapter.inflater = null;
        ArrayList themes = adapter.items;
        int size = themes.size();
        for (int i = 0; i < size; i++) {
            ((ThemeInfo) themes.get(i)).release();
        }
        adapter.items.clear();
        adapter.items = null;
        mThemeDataList.clear();
        mApplyMap.clear();
        try {
            mContext.unregisterReceiver(mBroadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onResume() {
    }

    /**
     * Resets the shown list to just the built-in themes and refreshes the grid at once, then
     * queues the same background task as onStart to add the downloaded ones back.
     */
    @Override
    public final void update() {
        mThemeDataList.clear();
        mThemeDataList.addAll(mInternalThemes);
        notifyAdapterChanged();
        TaskExecutor.execute(new TaskRunnable(this, 28));
    }

    /**
     * Builds the built-in entries: a host-dependent pair of themes, then the native theme, which
     * is always last. Each entry's position equals its index in mApplyMap, so for the default
     * hosts the map is o to 0, o.round to 1 and Native to 2.
     */
    public ArrayList initInternalTheme() {
        ArrayList itemList = new ArrayList();
        final Context context = mContext;
        String pkgName = context.getPackageName();
        ThemeInfo info;
        // Two host packages get the s8 pair instead of the o and o.round pair; every other host
        // gets o and o.round.
        if (!TextUtils.equals("com.welrovan.s20.galaxys.launcher", pkgName)
                && !TextUtils.equals("launcher.launcher.note", pkgName)) {
            info = new ThemeInfo();
            info.name = context.getString(R.string.android_o_theme);
            info.packageName = "com.oro.launcher.o";
            info.isApplied = checkIsApply(info.packageName);
            info.isOnline = true;

            info.position = itemList.size();
            // The index is read before add, so it is the slot the entry is about to fill.
            mApplyMap.put(info.packageName, itemList.size());
            info.sortOrder = 0;
            itemList.add(info);

            info = new ThemeInfo();
            info.name = context.getString(R.string.android_o_round_theme);
            info.packageName = "com.oro.launcher.o.round";
            info.isApplied = checkIsApply(info.packageName);
            info.isOnline = true;

            info.position = itemList.size();
            mApplyMap.put(info.packageName, itemList.size());
            info.sortOrder = 0;
            itemList.add(info);
        } else {
            info = new ThemeInfo();
            info.name = context.getString(R.string.android_o_s8_unity_theme);
            info.packageName = "com.oro.launcher.o.s8";
            info.isApplied = checkIsApply(info.packageName);
            info.isOnline = true;

            info.position = itemList.size();
            mApplyMap.put(info.packageName, itemList.size());
            info.sortOrder = 0;
            itemList.add(info);

            info = new ThemeInfo();
            info.name = context.getString(R.string.android_o_s8_theme);
            info.packageName = "com.oro.launcher.o.s8_no_unity";
            info.isApplied = checkIsApply(info.packageName);
            info.isOnline = true;

            info.position = itemList.size();
            mApplyMap.put(info.packageName, itemList.size());
            info.sortOrder = 0;
            itemList.add(info);

        }
        info = new ThemeInfo();
        info.name = context.getString(R.string.native_theme);
        info.packageName = "com.oro.launcher.Native";
        info.isApplied = checkIsApply(info.packageName);
        info.isOnline = true;

        info.position = itemList.size();
        mApplyMap.put(info.packageName, itemList.size());
        info.sortOrder = 0;
        itemList.add(info);
        return itemList;
    }

    /**
     * The toast is shown only when an apply dialog exists; the grid is refreshed either way so the
     * changed isApplied flags appear.
     */
    public final void onApplyFinished() {
        if (mApplyThemeProgressDialog != null) {
            mApplyThemeProgressDialog.dismiss();
            AppUtils.makeText(mContext, DEFAULT_MODE, "Theme applied, go back to desktop to use").show();
        }
        notifyAdapterChanged();
    }

    /**
     * TextUtils.equals treats two nulls as equal, so before setApply runs a null package would
     * count as applied.
     */
    public boolean checkIsApply(String themePackage) {
        return TextUtils.equals(themePackage, mApplyThemePkg);
    }

    /**
     * Looks up the wallpaper in two steps: the theme package's "theme_wallpaper" string names a
     * drawable, whose id is then resolved in the same package. getIdentifier returns 0 when a name
     * is missing, which ends in false. An uninstalled package makes createPackageContext throw,
     * which is logged and also gives false; true is returned only after the wallpaper was set.
     */
    public final boolean needApplyWallpaper(String pkgName) {
        final Context context = mContext;
        try {
            Context themeContext = context.createPackageContext(pkgName, Context.CONTEXT_IGNORE_SECURITY);
            Resources themeResources = themeContext.getResources();

            String wallpaperResName = null;
            int wallpaperIdRes = themeResources.getIdentifier(
                    "theme_wallpaper", "string", pkgName);

            if (wallpaperIdRes > 0) {
                wallpaperResName = themeResources.getString(wallpaperIdRes);
            } else {
                return false;
            }

            int resId = themeResources.getIdentifier(wallpaperResName, "drawable", pkgName);
            if (resId > 0 && !wallpaperLock) {
                NetworkUtils.setWallpaperFromResource(context, themeResources,
                        resId);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * A null theme falls back to the host's own package name, so mApplyThemePkg is non-null after
     * this call.
     */
    @Override
    public final void setApply(String theme) {
        mApplyThemePkg = theme;
        if (mApplyThemePkg == null) {
            mApplyThemePkg = mContext.getPackageName();
        }
    }

    /**
     * Safe to call before onCreate, since it does nothing until the adapter exists.
     */
    public final void notifyAdapterChanged() {
        if (mMineThemeAdapter != null) {
            mMineThemeAdapter.notifyDataSetChanged();
        }
    }

    public static ThemeListAdapter getMineThemeAdapter(MineThemeView mineThemeView) {
        return mineThemeView.mMineThemeAdapter;
    }

    /**
     * Controls whether needApplyWallpaper may change the wallpaper; true blocks it.
     */
    public static void setWallpaperLock(MineThemeView mineThemeView, boolean wallpaperLock) {
        mineThemeView.wallpaperLock = wallpaperLock;
    }

    /**
     * Handles an action on a theme entry. If pkgName is the applied theme and the list has at
     * least two entries, the entry at index 1 is applied when it is not already. Separately, if
     * pkgName is not an installed package the entry at position may have its files deleted;
     * otherwise the package is opened.
     */
    public static void handleThemePackageAction(MineThemeView mineThemeView, String themePackage, int itemIndex, String themeDir) {
        final String pkgName = themePackage;
        final int position = itemIndex;
        final String name = themeDir;
        ThemeInfo info;
        final ArrayList themes = mineThemeView.mThemeDataList;
        final Context context = mineThemeView.mContext;
        // themes.size() - 1 >= 1 means at least two entries, so index 1 exists.
        if (TextUtils.equals(mineThemeView.mApplyThemePkg, pkgName) && themes.size() - 1 >= 1) {
            ThemeInfo item = (ThemeInfo) themes.get(1);
            if (!item.isApplied) {
                mineThemeView.mApplyThemeProgressDialog = new ProgressDialog(context);
                mineThemeView.mApplyThemeProgressDialog.setMessage(context.getString(R.string.applying_theme));
                mineThemeView.mApplyThemeProgressDialog.show();
                // The progress dialog is shown before either branch, and onApplyFinished or the
                // receiver's handling later dismisses it.
                if (item.isOnline) {
                    HashMap<String, Integer> mApplyMap = mineThemeView.mApplyMap;
                    // Packages not in mApplyMap, such as downloaded themes, fall back to index 1
                    // for the entry whose isApplied flag is cleared.
                    int oldPosition = mApplyMap.get(mineThemeView.mApplyThemePkg) == null ? 1 : mApplyMap.get(mineThemeView.mApplyThemePkg);
                    info = (ThemeInfo) themes.get(oldPosition);
                    info.isApplied = false;
                    // State is switched before the broadcast, so a receiver reacting to it already
                    // sees the new applied package.
                    mineThemeView.mApplyThemePkg = item.packageName;
                    item.isApplied = true;
                    String name2 = item.name;
                    Intent intent = new Intent(context.getPackageName() + ".ACTION_APPLY_THEME");
                    intent.putExtra("EXTRA_THEME_FILE_NAME", name2);
                    intent.putExtra("EXTRA_THEME_PKG", item.packageName);
                    intent.putExtra("EXTRA_THEME_NAME", item.name);
                    intent.setPackage(context.getPackageName());
                    context.sendBroadcast(intent);
                    // Spaces are removed from the theme name to find its folder: "Blue Sky" gives
                    // themeDir + "BlueSky/wallpaper.jpg".
                    final String wallpaper = item.name.replace(" ", "").trim();
                    String path = AppUtils.themeDir + wallpaper + "/wallpaper.jpg";
                    if (AppUtils.fileExists(path)) {
                        // The wallpaper bitmap is loaded on the shared thread pool; when no
                        // wallpaper file is found on either storage location, onApplyFinished is
                        // called directly instead.
                        new WallpaperBitmapTask(mineThemeView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{path});
                    } else {
                        try {
                            path = Environment.getExternalStorageDirectory().getPath() + "/.ThemePlay/" + wallpaper + "/wallpaper.jpg";
                            if (AppUtils.fileExists(path)) {
                                new WallpaperBitmapTask(mineThemeView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{path});
                            } else {
                                mineThemeView.onApplyFinished();
                            }
                        } catch (Exception e) {
                            mineThemeView.onApplyFinished();
                        }
                    }
                } else {
                    // Entries that are not online are applied through a runnable posted after 100
                    // ms rather than the broadcast path.
                    mineThemeView.postDelayed(new ThemeApplyRunnable(mineThemeView), 100);
                }
            }
        }
        try {
            // Flag 1 is PackageManager.GET_ACTIVITIES; the lookup is used only as an installed
            // check, throwing when the package is absent, which leads to the deletion path.
            context.getPackageManager().getPackageInfo(pkgName, 1);
        } catch (Exception e) {
            ThemeInfo del = (ThemeInfo) themes.get(position);
            String themePkg = del.packageName;
            // A package of 19 characters or fewer cannot hold anything past the
            // "com.welrovan.theme." prefix, so it is treated like the built-in themes and nothing
            // is deleted.
            if (TextUtils.equals("com.oro.launcher.Native", themePkg) || TextUtils.equals("com.oro.launcher.o", themePkg) || TextUtils.equals("com.oro.launcher.o.round", themePkg) || TextUtils.equals("com.oro.launcher.o.teardrop", themePkg) || TextUtils.equals("com.oro.launcher.o.s8", themePkg) || TextUtils.equals("com.oro.launcher.o.s8_no_unity", themePkg) || TextUtils.equals("com.oro.launcher.o.ios", themePkg) || TextUtils.equals("com.oro.launcher.o.square", themePkg) || TextUtils.equals("com.oro.launcher.color_theme", themePkg) || themePkg.length() <= 19) {
                return;
            }
            // Both paths use the entry's own filePath, so a theme found in .ThemePlay is deleted
            // from there; a name "Blue Sky" gives the folder "Blue Sky" and the archive
            // "Blue%20Sky.zip".
            File file = new File(((ThemeInfo) themes.get(position)).filePath + name);
            File themeFile = new File(((ThemeInfo) themes.get(position)).filePath + name.replace(" ", "%20") + ".zip");
            // Nothing happens unless the folder exists; after deleting, update() rebuilds the list
            // from the built-ins and an uninstalled broadcast is sent to this app only.
            if (file.exists()) {
                AppUtils.deleteDir(file.getPath());
                AppUtils.deleteFile(themeFile.getPath());
                mineThemeView.update();
                Intent intent = new Intent();
                intent.setAction("com.welrovan.themeaction_uninstalled_theme");
                intent.setPackage(context.getPackageName());
                context.sendBroadcast(intent);
            }
            return;
        }
        // Reached only when the package is installed, so installed theme packages are opened
        // rather than deleted.
        NetworkUtils.openPackage(context, pkgName);
    }
}
