/*
 * The app drawer view: it owns the store of drawer apps and folders, wires the paged grid and the
 * A-Z ruler after inflation, and puts itself in the favorite manager's hiddenItems list for as
 * long as it is attached. Each time it becomes visible it reloads the model's apps, sorted by
 * name, and hides the home screen behind it; hiding it ends select mode. Launches are counted in
 * the favorite table, and the suggested row is rebuilt from the new-install and recent lists,
 * whose fields are only replaced inside posted runnables on the UI thread.
 */
package com.torrovex.launcher.allapps;

import android.content.ComponentName;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.torrovex.launcher.AppInfo;
import com.torrovex.launcher.BubbleTextView;
import com.torrovex.launcher.FolderInfo;
import com.torrovex.launcher.Launcher;
import com.torrovex.launcher.LauncherAppState;
import com.torrovex.launcher.SuggestAppInfo;
import com.torrovex.launcher.allapps.horizontal.AppsCustomizePagedView;
import com.torrovex.launcher.popup.PopupContainerWithArrow;
import com.torrovex.launcher.setting.LauncherPrefs;
import com.torrovex.launcher.util.OsUtil;
import com.torrovex.launcher.util.WordLocaleUtils;
import com.torrovex.launcher.view.RulerView;
import com.welrovan.oreo.R;

import java.util.ArrayList;
import java.util.Collections;

import app.favorite.AppsListener;
import app.favorite.FavoriteItem;
import app.favorite.FavoriteManager;
import app.launcher.helpers.PrefsHelper;

/**
 * The app drawer: the paged grid of apps with its A-Z ruler, the suggested row (new installs and,
 * for prime users who turned it on, recent apps) and the select mode started from an icon's
 * popup.
 */
public class AllAppsContainerView extends FrameLayout implements View.OnClickListener, View.OnLongClickListener, AppsListener {
    /** The drawer's apps and folders; each change to them refreshes the pages. */
    public final AllAppsStore mApps;
    /**
     * The grid found after inflation; null if the layout lacks it, which every user of it checks.
     */
    public AppsCustomizePagedView mAppsCustomizePagedView;
    public boolean mIsSelectMode;
    private RulerView mRulerView;
    private final Launcher mLauncher;
    /**
     * Apps checked in select mode, with no duplicates; cleared on entering select mode and when
     * the drawer is hidden.
     */
    private final ArrayList<AppInfo> mSelectedApps = new ArrayList<>();
    private final ArrayList<AppInfo> mNewInstalledApps = new ArrayList<>();
    private final ArrayList<AppInfo> mRecentApps = new ArrayList<>();
    /**
     * Pages-relative position of the last letter jumped to, drawer folders included; reused when
     * the ruler is let go.
     */
    private int mLastRulerPosition;

    public AllAppsContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLauncher = Launcher.getLauncher(context);
        mApps = new AllAppsStore(context);
        // Only the launcher's current apps view pushes updates to its grid, so a second instance
        // never refreshes pages that are not shown.
        mApps.addUpdateListener(() -> {
            if (mAppsCustomizePagedView != null && mLauncher != null && mLauncher.getAppsView() == this) {
                mAppsCustomizePagedView.onAppUpdate();
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mAppsCustomizePagedView = findViewById(R.id.apps_customize_pane_content);
        mRulerView = findViewById(R.id.apps_ruler_view);
        // The first drawer inflated registers itself with the launcher; later instances leave that
        // reference alone.
        if (mLauncher != null && mLauncher.mAppsView == null) {
            mLauncher.mAppsView = this;
        }
        if (mAppsCustomizePagedView != null) {
            mAppsCustomizePagedView.setOnIconLongClickListener(this);
            if (mLauncher != null) {
                // Setup needs the launcher, so without one the grid stays unset-up.
                mAppsCustomizePagedView.setup(mLauncher);
            }
        }
        if (mRulerView != null) {
            mRulerView.setOnRulerChangeListener(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        FavoriteManager manager = FavoriteManager.getInstance(getContext());
        // The contains check keeps a detach and re-attach from putting this view in the list
        // twice.
        if (!manager.hiddenItems.contains(this)) {
            manager.hiddenItems.add(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        FavoriteManager.getInstance(getContext()).hiddenItems.remove(this);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Each time the drawer is shown, its background and icon label colors are read again from
        // preferences and the app list is rebuilt.
        if (visibility == VISIBLE && changedView == this && mLauncher != null) {
            setBackgroundColor(PrefsHelper.getDrawerBgColor(getContext()));
            BubbleTextView.sDrawerIconLabelColor = LauncherPrefs.getIntCustomDefault(getContext(),
                    android.graphics.Color.WHITE, "ui_drawer_color");
            loadAppsFromModel();
        }
        // the open drawer covers the pages, their indicator and the dock
        if (changedView == this && mLauncher != null) {
            // INVISIBLE rather than GONE keeps the home views laid out while the drawer covers
            // them.
            int home = visibility == VISIBLE ? INVISIBLE : VISIBLE;
            mLauncher.getWorkspace().setVisibility(home);
            ((View) mLauncher.getWorkspace().mPageIndicator).setVisibility(home);
            mLauncher.getHotseat().setVisibility(home);
        }
        // Any hidden state, INVISIBLE or GONE, drops select mode and the checked apps.
        if (visibility != VISIBLE && mIsSelectMode) {
            mIsSelectMode = false;
            mSelectedApps.clear();
            if (mAppsCustomizePagedView != null) {
                mAppsCustomizePagedView.clearSelected();
            }
        }
    }

    /** Fills the drawer with the model's apps, the hidden ones left out, by name. */
    private void loadAppsFromModel() {
        com.torrovex.launcher.AllAppsList list = mLauncher.getModel().mBgAllAppsList;
        ArrayList<AppInfo> apps;
        // The copy is taken under the list's own monitor, so code that locks the list cannot
        // change it mid-copy.
        synchronized (list) {
            apps = new ArrayList<>(list.data);
        }
        // Hidden apps are removed from the copy, never from the model's list.
        Launcher.hideAndPfolderAppIfNeeds(getContext(), apps);
        Collections.sort(apps, com.torrovex.launcher.LauncherModel.getAppNameComparator());
        mApps.setApps(apps);
        mApps.onAppsUpdated();
    }

    public AllAppsStore getAppsStore() {
        return mApps;
    }

    public RulerView getRulerView() {
        return mRulerView;
    }

    /** Starts picking several apps; each click then checks or unchecks an icon. */
    public void setSelectMode() {
        mIsSelectMode = true;
        mSelectedApps.clear();
        if (mAppsCustomizePagedView != null) {
            mAppsCustomizePagedView.clearSelected();
        }
    }

    /** Redraws the icons so their checked state shows. */
    public void updateSelected() {
        if (mAppsCustomizePagedView != null) {
            mAppsCustomizePagedView.updateChildSelected();
        }
    }

    /** In select mode, checks or unchecks the clicked app. */
    @Override
    public void onClick(View v) {
        // A view whose tag is null or is not an app fails the instanceof check and is ignored, as
        // is every click outside select mode.
        if (!mIsSelectMode || !(v.getTag() instanceof AppInfo)) {
            return;
        }
        AppInfo info = (AppInfo) v.getTag();
        // The view's own selected flag is the truth: it is flipped, and the list follows it.
        boolean selected = !v.isSelected();
        v.setSelected(selected);
        if (selected) {
            if (!mSelectedApps.contains(info)) {
                mSelectedApps.add(info);
            }
        } else {
            mSelectedApps.remove(info);
        }
        updateSelected();
    }

    /** A long press on an icon opens its popup of shortcuts. */
    @Override
    public boolean onLongClick(View v) {
        // Returning false lets the long press go on to other handlers.
        if (mIsSelectMode || !(v instanceof BubbleTextView) || mLauncher == null) {
            return false;
        }
        // True only when a popup was actually created for the icon.
        return PopupContainerWithArrow.showForIcon((BubbleTextView) v) != null;
    }

    /** Takes the folder out of the drawer; its apps go back onto the pages. */
    public void removeFolderFromDrawer(FolderInfo info) {
        // The pages are refreshed only when a folder was really removed.
        if (mApps.removeDrawerFolder(info)) {
            mApps.onAppsUpdated();
        }
    }

    /**
     * The ruler was touched at a letter ("@" the suggested row, "#" names not starting with a
     * letter), or let go ("cancel_ruler"): the pages move to the first app of that letter and its
     * apps are marked.
     */
    public void onRulerChange(String letter) {
        if (mAppsCustomizePagedView == null || letter == null) {
            return;
        }
        // Letting go restores the last jump target but with a count of 0, so no apps stay marked.
        if ("cancel_ruler".equals(letter)) {
            mAppsCustomizePagedView.jumpToPositionForLetterInApps(mLastRulerPosition, 0);
            return;
        }
        if (letter.isEmpty() || "@".equals(letter)) {
            mLastRulerPosition = 0;
            mAppsCustomizePagedView.jumpToPositionForLetterInApps(0, 0);
            return;
        }
        // The letter is searched in the page order: drawer-folder apps removed, then sorted by the
        // grid's current sort mode.
        ArrayList<AppInfo> apps = new ArrayList<>(mApps.getApps());
        apps.removeAll(mApps.getDrawerFolderFilterApp());
        Collections.sort(apps, mAppsCustomizePagedView.getComparatorForSortMode());
        boolean others = "#".equals(letter);
        int first = -1;
        int count = 0;
        for (int i = 0; i < apps.size(); i++) {
            CharSequence title = apps.get(i).title;
            String appLetter = WordLocaleUtils.getIntance().getFirstLetter(title == null ? "" : title.toString());
            // For "#", a title matches when its first letter comes back empty or starts with a
            // character that is not a letter.
            boolean matches = others
                    ? appLetter.isEmpty() || !Character.isLetter(appLetter.charAt(0))
                    : appLetter.equalsIgnoreCase(letter);
            if (matches) {
                if (first == -1) {
                    first = i;
                }
                count++;
            } else if (first != -1) {
                // The search stops at the first miss after a run, so count covers only the first
                // block of matches; with Apple, Bike, Bus, Car and "B", first is 1 and count is 2.
                break;
            }
        }
        // A letter with no apps leaves the pages and the saved position unchanged.
        if (first == -1) {
            return;
        }
        // Drawer folders sit before the apps, so with 3 folders and first at 1 the jump target is
        // 4.
        mLastRulerPosition = mApps.getDrawerFolderInfo().size() + first;
        mAppsCustomizePagedView.jumpToPositionForLetterInApps(mLastRulerPosition, count);
    }

    /**
     * An app was started from the drawer: its row in the favorite table counts one launch more
     * (added at 1) and keeps the time, then the table is read again for the recent-apps row.
     */
    public void onAppLaunched(ComponentName cn) {
        FavoriteManager manager = FavoriteManager.getInstance(getContext());
        android.database.sqlite.SQLiteDatabase db = manager.dbHelper.getWritableDatabase();
        long now = System.currentTimeMillis();
        String name = cn.flattenToString();
        // The update is tried first; SQLite's changes() gives the rows the last statement touched,
        // so 0 means the app has no row yet.
        db.execSQL("UPDATE favorite SET count = count + 1, lastAccess = ? WHERE componentname = ?",
                new Object[] {now, name});
        try (android.database.Cursor c = db.rawQuery("SELECT changes()", null)) {
            if (c.moveToFirst() && c.getInt(0) == 0) {
                android.content.ContentValues values = new android.content.ContentValues();
                values.put("componentname", name);
                values.put("package", cn.getPackageName());
                // A row added here marks the app as not newly installed; a third launch of an
                // existing row goes from count 2 to 3 instead.
                values.put("installed", 0);
                values.put("count", 1);
                values.put("lastAccess", now);
                db.insert("favorite", null, values);
            }
        }
        app.launcher.helpers.PrefsHelper.executeTask(new androidx.constraintlayout.helper.widget.SharedRunnable(manager, 22), null);
    }

    /** The recent apps were read again: refresh the suggested row. */
    @Override
    public void onRecentChange() {
        ArrayList<AppInfo> recent = new ArrayList<>();
        Context context = getContext();
        // Recent apps show only for prime users who turned the preference on, which defaults to
        // off; otherwise the row gets new installs alone.
        if (OsUtil.isPrimeUser(context)
                && LauncherPrefs.getBooleanCustomDefault(context, "pref_enable_recent_apps_section", false)) {
            for (FavoriteItem item : FavoriteManager.getInstance(context).getVisibleItems()) {
                // Items whose component is not in the drawer store are skipped.
                AppInfo app = findApp(item.componentName);
                if (app != null) {
                    recent.add(app);
                }
            }
            // The visible items come least used first.
            Collections.reverse(recent);
        }
        // The list is built now but swapped in on the UI thread, where the suggested row is drawn.
        post(() -> {
            mRecentApps.clear();
            mRecentApps.addAll(recent);
            updateSuggestedApps();
        });
    }

    /** The newly installed apps were read again: refresh the suggested row. */
    @Override
    public void onAppInstallChange() {
        ArrayList<AppInfo> installed = new ArrayList<>();
        for (FavoriteItem item : FavoriteManager.getInstance(getContext()).getHiddenItems()) {
            AppInfo app = findApp(item.componentName);
            if (app != null) {
                // Each new install is wrapped so the grid can tell it apart from a recent app.
                installed.add(new SuggestAppInfo(app, SuggestAppInfo.TYPE_NEW_INSTALLED));
            }
        }
        post(() -> {
            mNewInstalledApps.clear();
            mNewInstalledApps.addAll(installed);
            updateSuggestedApps();
        });
    }

    private void updateSuggestedApps() {
        // Only the launcher's current apps view with a grid builds the row.
        if (mAppsCustomizePagedView == null || mLauncher == null || mLauncher.getAppsView() != this) {
            return;
        }
        // The row holds at most one line of icons: as many as the drawer has columns.
        int max = LauncherAppState.getInstance(getContext()).getInvariantDeviceProfile()
                .getDeviceProfile(getContext()).allAppsNumCols;
        ArrayList<AppInfo> suggested = new ArrayList<>();
        for (AppInfo app : mNewInstalledApps) {
            if (suggested.size() < max) {
                suggested.add(app);
            }
        }
        // Recent apps fill the slots left after new installs, skipping any component already in
        // the row; with 5 columns, installs N1 and N2 and recent A, N2, C, D, the row is N1, N2,
        // A, C, D.
        for (AppInfo app : mRecentApps) {
            if (suggested.size() >= max) {
                break;
            }
            boolean shown = false;
            for (AppInfo s : suggested) {
                if (app.componentName != null && app.componentName.equals(s.componentName)) {
                    shown = true;
                    break;
                }
            }
            if (!shown) {
                suggested.add(app);
            }
        }
        mAppsCustomizePagedView.updateSuggestAppInfos(suggested, true);
    }

    private AppInfo findApp(ComponentName cn) {
        if (cn == null) {
            return null;
        }
        // A linear scan of a copy of the store's list; the first app with an equal component wins.
        for (AppInfo app : new ArrayList<>(mApps.getApps())) {
            if (cn.equals(app.componentName)) {
                return app;
            }
        }
        return null;
    }
}
