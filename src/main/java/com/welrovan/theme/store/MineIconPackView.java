/*
 * Shows the launcher icon packs installed on the device as a grid, with one placeholder cell at
 * the end. initThemeData runs five package-manager queries and merges their results into one list,
 * with no package listed twice. onCreate and update both rebuild that list and then add the
 * placeholder. The adapter is built on the same themes list, so rescans appear after
 * notifyDataSetChanged. Tapping a pack opens an apply/uninstall dialog, while tapping the
 * placeholder looks for a store search. setApply should be called before a scan so the matching
 * entry is marked as applied.
 */
package com.welrovan.theme.store;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.welrovan.oreo.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import model.ThemeInfo;
import app.theme.list.ApplyThemeTask;
import app.theme.list.IconPackDialogListener;
import app.theme.list.StringListAdapter;
import app.theme.list.ThemeListAdapter3;
import ui.ActivityReleaser;
import common.AppUtils;
import theme.util.NetworkUtils;

public class MineIconPackView extends TabView implements AdapterView.OnItemClickListener {

    public final Context context;
    public ThemeListAdapter3 adapter;
    public GridView gridView;
    /**
     * Holds ThemeInfo entries, with the placeholder last; the adapter created in onCreate holds
     * this same instance.
     */
    public ArrayList themes;
    /**
     * Maps a package name to its index in themes and is rebuilt on every scan.
     */
    public HashMap packagePositions;
    public String applyPackage;
    public ProgressDialog progressDialog;

    public MineIconPackView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.theme_list_view, this, true);
    }

    public MineIconPackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.theme_list_view, this, true);
    }

    public MineIconPackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.theme_list_view, this, true);
    }

    /**
     * Each new pack gets position = themes.size() before it is added, so position equals its list
     * index. For example, with 3 entries listed, the next new pack gets position 3 and is stored
     * at index 3. Each duplicate check scans the whole list, and the first query that finds a
     * package decides its label.
     */
    public final void collectThemes(PackageManager pm, List results) {
        for (int i = 0, n = results.size(); i < n; i++) {
            final ResolveInfo info = (ResolveInfo) results.get(i);
            final ThemeInfo theme = new ThemeInfo();
            theme.packageName = info.activityInfo.packageName;
            theme.name = info.activityInfo.loadLabel(pm).toString();
            // The applied flag is fixed at scan time, so a later setApply call has no effect until
            // the next rescan.
            theme.isApplied = TextUtils.equals(theme.packageName, applyPackage);
            theme.position = themes.size();

            // skip packages that are already listed
            boolean addIt = true;
            for (Object o : themes) {
                if (TextUtils.equals(((ThemeInfo) o).packageName, theme.packageName)) {
                    addIt = false;
                    break;
                }
            }
            if (addIt) {
                themes.add(theme);
                packagePositions.put(theme.packageName, theme.position);
            }
        }
    }

    /**
     * The position must be a valid index into themes. An already applied pack returns before any
     * dialog is shown.
     */
    public final void applyTheme(int position) {
        ThemeInfo theme = (ThemeInfo) themes.get(position);
        if (theme.isApplied) return;

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getString(R.string.applying_theme));
        progressDialog.show();

        // ApplyThemeTask runs on this view's message queue 100 ms later, after the progress dialog
        // has already been shown.
        postDelayed(new ApplyThemeTask(this, position), 100);
    }

    /**
     * Clears the existing list and map instead of replacing them, so the adapter keeps pointing at
     * live data. The order of the five queries sets the grid order.
     */
    public final void initThemeData() {
        final Context context = this.context;
        if (themes != null) themes.clear();
        else themes = new ArrayList<>();
        if (packagePositions == null) packagePositions = new HashMap<>();
        else packagePositions.clear();

        try {
            PackageManager pm = context.getPackageManager();
            Intent intent = new Intent("com.gau.go.launcherex.theme");
            List results = pm.queryIntentActivities(intent, 0);
            collectThemes(pm, results);

            intent = new Intent("org.adw.launcher.THEMES");
            results = pm.queryIntentActivities(intent, 0);
            collectThemes(pm, results);

            intent = new Intent("com.oplus.launcher.themes");
            results = pm.queryIntentActivities(intent, 0);
            collectThemes(pm, results);

            intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory("com.fede.launcher.THEME_ICONPACK");
            results = pm.queryIntentActivities(intent, 0);
            collectThemes(pm, results);

            intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory("com.anddoes.launcher.THEME");
            results = pm.queryIntentActivities(intent, 0);
            collectThemes(pm, results);
        } catch (Exception e) {
            ActivityReleaser.report(context, "ThemeStore", "ex_initThemeData");
        } catch (OutOfMemoryError e) {
            ActivityReleaser.report(context, "ThemeStore", "oom_initThemeData");
        }
    }

    /**
     * Releases the items of any earlier adapter before scanning, then builds a fresh adapter on
     * the rebuilt list.
     */
    @Override public final void onCreate() {
        gridView = (GridView) findViewById(R.id.grid_view);
        gridView.setOnItemClickListener(this);
        packagePositions = new HashMap<>();
        if (adapter != null) {
            adapter.context = null;
            ArrayList items = adapter.items;
            for (int i = 0, n = items.size(); i < n; i++) {
                ((ThemeInfo) items.get(i)).release();
            }
            items.clear();
        }
        initThemeData();
        // The placeholder has a name but no package name, and it is added after the scan so it is
        // always the last cell.
        ThemeInfo theme = new ThemeInfo();
        theme.name = getResources().getString(R.string.theme_page_empty);
        themes.add(theme);
        Object o = ThemeListAdapter3.PREVIEW_NAMES;
        adapter = new ThemeListAdapter3(context,themes);
        gridView.setAdapter(adapter);
    }

    /**
     * Needs onCreate to have run first, since themes and packagePositions are used without a null
     * check.
     */
    @Override public final void onDestroy() {
        if (adapter != null) {
            adapter.context = null;
            ArrayList items = adapter.items;
            for (int i = 0, n = items.size(); i < n; i++) {
                ((ThemeInfo) items.get(i)).release();
            }
            items.clear();
        }
        themes.clear();
        packagePositions.clear();
    }

    @Override public final void onItemClick(AdapterView parent, View view, int position, long id) {
        final Context context = this.context;
        // The placeholder is recognised by its name matching the empty-page string, not by where
        // it sits in the list.
        if (position < themes.size() && TextUtils.equals(((ThemeInfo) themes.get(position)).name, getResources().getString(R.string.theme_page_empty))) {
            boolean playStoreAvailable = NetworkUtils.playStoreAvailable;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // First tries the market scheme bound to the Play Store package. If that can't be
            // handled, it falls back to the web URL with no package set, so any handler can take
            // it.
            intent.setData(Uri.parse("market://search?q=icon pack&c=apps"));
            intent.setPackage("com.android.vending");
            if (!NetworkUtils.canHandle(context, intent)) {
                intent.setData(Uri.parse("https://play.google.com/store/search?q=icon pack&c=apps"));
                intent.setPackage(null);
                // A toast appears only when neither form of the intent can be handled.
                if (!NetworkUtils.canHandle(context, intent)) {
                    AppUtils.showToast(context, Toast.LENGTH_SHORT,context.getString(R.string.no_google_play_toast)).show();
                    return;
                }
            }
            return;
        }
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context,
                ActivityReleaser.getDialogTheme(context));
        // The dialog offers apply first and uninstall second. IconPackDialogListener receives the
        // tapped position and the pack's package name.
        String packName = ((ThemeInfo) themes.get(position)).packageName;
        ListView listView = new ListView(context);
        ArrayList arrayList = new ArrayList<>();
        arrayList.add(context.getString(R.string.theme_apply));
        arrayList.add(context.getString(R.string.theme_uninstall));
        ListAdapter stringListAdapter = new StringListAdapter(context, arrayList);
        listView.setAdapter(stringListAdapter);
        CharSequence[] charSequenceArr = (CharSequence[]) arrayList.toArray(new String[0]);
        builder.setItems(charSequenceArr, new IconPackDialogListener(this, position, packName));
        builder.show();
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    /**
     * A null argument falls back to this app's own package name. The new value only marks entries
     * as applied at the next scan.
     */
    @Override public final void setApply(String themeInfo) {
        applyPackage = themeInfo;
        if (applyPackage == null) {
            applyPackage = context.getPackageName();
        }
    }

    /**
     * Rescans the installed packs into the same list instance, so the current adapter sees the
     * change without being recreated. The placeholder entry is added back last, as in onCreate.
     */
    @Override public final void update() {
        initThemeData();
        ThemeInfo theme = new ThemeInfo();
        theme.name = getResources().getString(R.string.theme_page_empty);
        themes.add(theme);
        // Before onCreate has built an adapter, only the list is rebuilt.
        if (adapter != null) adapter.notifyDataSetChanged();
    }

}
