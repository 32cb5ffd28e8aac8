/*
 * Shows the app drawer as horizontally scrolling pages of icon grids. App lists arrive through
 * setApps, updateApps or onAppUpdate and are copied and sorted into mFilteredApps with the
 * comparator for the current sort mode. updatePageCounts then sizes the pager, and a page rebuild
 * goes through syncPages, which makes the empty page layouts, and syncPageItems, which fills each
 * one. Every page reads one flat item sequence: padded suggestion rows first, then drawer folders,
 * then the filtered apps. setup must run before any path that reads mLauncher, and the first
 * onMeasure that sees apps marks the data ready and builds the pages.
 */
package com.torrovex.launcher.allapps.horizontal;

import app.dock.LauncherUtils;

import android.content.ComponentName;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.da.config.AdMobBean;
import com.welrovan.oreo.R;
import com.torrovex.launcher.Alarm;
import com.torrovex.launcher.AppInfo;
import com.torrovex.launcher.BubbleTextView;
import com.torrovex.launcher.CellLayout;
import com.torrovex.launcher.DeleteDropTarget;
import com.torrovex.launcher.DeviceProfile;
import com.torrovex.launcher.DragSource;
import com.torrovex.launcher.DropTarget;
import com.torrovex.launcher.FolderInfo;
import com.torrovex.launcher.ItemInfo;
import com.torrovex.launcher.Launcher;
import com.torrovex.launcher.LauncherAppState;
import com.torrovex.launcher.PagedView;
import com.torrovex.launcher.ShortcutAndWidgetContainer;
import com.torrovex.launcher.SuggestAppInfo;
import com.torrovex.launcher.Utilities;
import com.torrovex.launcher.allapps.AllAppsContainerView;
import com.torrovex.launcher.allapps.AllAppsStore;
import com.torrovex.launcher.allapps.AppInfoComparator;
import com.torrovex.launcher.allapps.AppInfoSortModeComparator;
import com.torrovex.launcher.dragndrop.DragController;
import com.torrovex.launcher.dragndrop.DragOptions;
import com.torrovex.launcher.folder.Folder;
import com.torrovex.launcher.folder.FolderIcon;
import com.torrovex.launcher.pageindicators.PageIndicator;
import com.torrovex.launcher.pageindicators.PageIndicatorDots;
import com.torrovex.launcher.util.OsUtil;
import com.torrovex.launcher.util.Themes;
import com.torrovex.launcher.util.WordLocaleUtils;
import com.torrovex.launcher.view.RulerView;

import app.launcher.helpers.PrefsHelper;

import ui.ActivityReleaser;

import sorting.SortModeResolver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

/**
 * Drops onto the drawer itself are refused through isDropEnabled, so the drop callbacks below do
 * no work; drags that start here end in onDropCompleted.
 */
public class AppsCustomizePagedView extends PagedViewWithDraggableItems implements
        View.OnClickListener, View.OnKeyListener, DragSource, DropTarget, DragController.DragListener {
    /**
     * Shared by every instance: the constructor seeds both values, and each syncAppsPageItems call
     * overwrites them with the current grid before computing stored cell rows.
     */
    public static int ALLAPPS_PAGE_COUNTX;
    public static int ALLAPPS_PAGE_COUNTY;
    /**
     * Scratch coordinate pair reused by the page visibility scan in syncAppsPageItems; its
     * contents are overwritten before each use.
     */
    private static final int[] sTmpIntPoint = new int[2];
    /**
     * Decoded on first use in applySuggestApp and reused for every later badge of the same kind.
     */
    Bitmap mAdSuggestBitmap;
    protected CellLayout mContent;
    private int mContentHeight;
    private int mContentWidth;
    private AppsCustomizePagedView mCustomizePagedView;
    Bitmap mDownloadSuggestBitmap;
    private DeviceProfile mGrid;
    /**
     * Receives long clicks from app, suggestion and folder icons.
     */
    private AllAppsContainerView mIconLongClickListener;
    private Launcher mLauncher;
    /**
     * Both counts come from updatePageCounts; syncPages creates this many pages for the active
     * content type.
     */
    private int mNumAppsPages;
    /**
     * Last item position and highlight length passed to jumpToPositionForLetterInApps.
     */
    int mNumRange;
    private int mNumWidgetPages;
    int mPosition;
    /**
     * Rebuilt on every filterAppsWithoutInvalidate call from the secure setting, once mLauncher is
     * set.
     */
    private ArrayList<ComponentName> mProtectedApps;
    private ArrayList<String> mProtectedPackages;
    /**
     * Columns and rows per page. Both stay 0 until onFinishInflate or the first data-ready
     * onMeasure reads the drawer grid preferences.
     */
    protected int mCellCountX = 0;
    protected int mCellCountY = 0;
    /**
     * 1 selects app pages; the branches that test for 2 page through widgets.
     */
    private final int mContentType = 1;
    /**
     * setup maps the stored preference into 1, 2 or 3, and getComparatorForSortMode turns that
     * mode into a comparator.
     */
    private int mSortMode = 1;
    /**
     * Held at -1, so the first build in onMeasure always opens at page 0.
     */
    private final int mSaveInstanceStateItemIndex = -1;
    /**
     * Drawer folders sit in the flat item order right after the suggestions.
     */
    private final ArrayList<FolderInfo> mFolderInfos = new ArrayList<>();
    /**
     * Padded by updateSuggestAppInfos to whole rows of the grid.
     */
    ArrayList<AppInfo> mSuggestApps = new ArrayList<>();
    /**
     * Held at 1, so onTouch never consumes a touch.
     */
    private final int mState = 1;
    private final ArrayList<ShortcutAndWidgetContainer> mShortcutAndWidgetContainers = new ArrayList<ShortcutAndWidgetContainer>();
    /**
     * Icons taken off the pages in syncPages; syncAppsPageItems takes from the end of this list
     * before inflating new ones.
     */
    private final ArrayList<BubbleTextView> mCacheBubbleTextView = new ArrayList<>();
    private final LayoutInflater mLayoutInflater;
    /**
     * Unsorted master list. setApps adopts the caller's list object itself, so later removals also
     * change that list.
     */
    private ArrayList<AppInfo> mApps;
    /**
     * Sorted copy of mApps, replaced as a new list on every filter pass.
     */
    private ArrayList<AppInfo> mFilteredApps;
    private final ArrayList<Object> mFilteredWidgets;
    final ArrayList<Object> mRunningTasks;
    /**
     * Read from the styled attributes at indexes 6 and 7, each defaulting to 2.
     */
    private final int mWidgetCountX;
    private final int mWidgetCountY;
    /**
     * Drawer column count from the device profile; setupPage uses it to size the horizontal page
     * padding.
     */
    private final int mMaxCountX;
    /**
     * Integer.MAX_VALUE in portrait and one less in landscape; the value is published through
     * ALLAPPS_PAGE_COUNTY until syncAppsPageItems overwrites it.
     */
    private int mMaxCountY;

    public static Launcher getLauncher(AppsCustomizePagedView appsCustomizePagedView) {
        return appsCustomizePagedView.mLauncher;
    }

    public AppsCustomizePagedView (Context context, AttributeSet attrs) {
        super(context, attrs);
        new Alarm();
        new Alarm();
        new ArrayList();
        new Rect();
        new Rect();
        new Rect();
        new AccelerateInterpolator(0.9f);
        new DecelerateInterpolator(4.0f);
        this.mLayoutInflater = LayoutInflater.from(context);
        context.getPackageManager();
        this.mApps = new ArrayList<>();
        this.mFilteredApps = new ArrayList<>();
        new ArrayList();
        this.mFilteredWidgets = new ArrayList<>();
        LauncherAppState.getInstance(context);
        new Canvas();
        this.mRunningTasks = new ArrayList<>();
        // The styled array must be recycled after the reads below, which is why the widget grid
        // sizes are pulled out first.
        TypedArray array = context.obtainStyledAttributes(attrs, com.torrovex.launcher.R.styleable.AppsCustomizePagedView, 0, 0);
        DeviceProfile deviceProfile = LauncherAppState.getInstance(context).getInvariantDeviceProfile().getDeviceProfile(context);
        int mContentMarginTop = deviceProfile.edgeMarginPx;
        this.mWidgetCountX = array.getInt(6, 2);
        this.mWidgetCountY = array.getInt(7, 2);
        array.getInt(0, 0);
        array.getInt(1, 0);
        array.recycle();
        // An importance of 0 means auto; the pager is raised to 1 so accessibility services always
        // see it.
        if (getImportantForAccessibility() == 0) {
            setImportantForAccessibility(1);
        }
        LayoutInflater.from(context);
        getResources();
        this.mMaxCountX = deviceProfile.allAppsNumCols;
        this.mMaxCountY = Integer.MAX_VALUE;
        ALLAPPS_PAGE_COUNTX = this.mMaxCountX;
        // Orientation 2 is landscape, which gets a row limit one below the portrait limit.
        if (getResources().getConfiguration().orientation == 2) {
            this.mMaxCountY = Integer.MAX_VALUE - 1;
        }
        ALLAPPS_PAGE_COUNTY = this.mMaxCountY;
    }

    /**
     * Must run after the grid size is set, since the item count is divided by the cells per page.
     */
    private void updatePageCounts() {
        updateSuggestAppInfos(this.mSuggestApps, false);
        this.mNumWidgetPages = (int) Math.ceil((float) this.mFilteredWidgets.size() / ((float) (this.mWidgetCountX * this.mWidgetCountY)));
        // Example: 5 padded suggestions, 2 folders and 33 apps on a 5x4 grid give 40 items, and 40
        // / 20 rounds up to 2 pages; 41 items would give 3.
        this.mNumAppsPages = (int) Math.ceil((float) ((this.mSuggestApps.size() + this.mFilteredApps.size()) + this.mFolderInfos.size()) / ((float) (this.mCellCountX * this.mCellCountY)));
    }

    /**
     * Fills the page for rank with the flat items from rank * pageSize up to the next page start.
     * With a 5x4 grid, rank 1 covers items 20 to 39, clamped to the total item count.
     */
    public void syncAppsPageItems(int rank) {
        final boolean mRTL = this.mIsRtl;
        final int pageSize = this.mCellCountX * this.mCellCountY;
        ALLAPPS_PAGE_COUNTX = this.mCellCountX;
        ALLAPPS_PAGE_COUNTY = this.mCellCountY;
        final int pageStart = (rank * pageSize);
        // Suggested apps come first, then drawer folders, then the filtered apps
        int appsEndIndex = this.mSuggestApps.size() + this.mFolderInfos.size();
        // The total is suggestions plus folders plus filtered apps, so the last page stops at the
        // last real item.
        final int min = Math.min(this.mFilteredApps.size() + appsEndIndex, pageStart + pageSize);
        AppsCustomizeCellLayout appsCustomizeCellLayout = (AppsCustomizeCellLayout) getPageAt(rank);
        // The page is cleared first, so calling this again for the same rank rebuilds it instead
        // of stacking views.
        appsCustomizeCellLayout.removeAllViewsOnPage();
        // Label visibility and typeface preferences are read once per page rather than once per
        // icon.
        boolean mTextVisible = LauncherUtils.getBooleanCustomDefault(this.mLauncher, "ui_drawer_text_visible", true);
        Typeface tf = LauncherUtils.getTypefaceFromPref(this.mLauncher);
        int typefaceId = LauncherUtils.getTypefaceStyleFromPref(this.mLauncher);
        for (int i = pageStart; i < min; i++) {
            // Taken only while i is still inside the suggestion list, which the padded rows keep
            // on the first page.
            if (ActivityReleaser.isNotEmpty(this.mSuggestApps) && i >= 0 && i < this.mSuggestApps.size() && i >= 0 && i < this.mSuggestApps.size()) {
                AppInfo info = this.mSuggestApps.get(i);
                BubbleTextView suggestIcon;
                if (ActivityReleaser.isNotEmpty(this.mCacheBubbleTextView)) {
                    // A recycled icon may still belong to an old page, and a view with a parent
                    // cannot be added again, so it is detached here.
                    suggestIcon = (BubbleTextView) mCacheBubbleTextView.remove(mCacheBubbleTextView.size() - 1);
                    if (suggestIcon.getParent() != null) {
                        ((ViewGroup) suggestIcon.getParent()).removeView(suggestIcon);
                    }
                } else {
                    suggestIcon = (BubbleTextView) mLayoutInflater.inflate(R.layout.all_apps_icon, appsCustomizeCellLayout, false);
                }
                // The flat index gives the cell directly, which holds because suggestions only
                // occupy the first page.
                int cellX = i % this.mCellCountX;
                int cellY = i / this.mCellCountX;
                if (mRTL) {
                    // Right-to-left layouts mirror the column: with 5 columns, column 0 becomes 4
                    // and column 3 becomes 1.
                    cellX = (this.mCellCountX - cellX) - 1;
                }
                applySuggestApp(suggestIcon, info, i);
                if (this.mGrid != null) {
                    if (this.mGrid.isLandscape) {
                        suggestIcon.updateIconScale(0.7f);
                    } else {
                        suggestIcon.updateIconScale(this.mGrid.allAppsIconSizePxScale);
                    }
                }
                info.cellX = cellX;
                // The stored row counts rows across pages; on page 0 it equals the row within the
                // page.
                info.cellY = (ALLAPPS_PAGE_COUNTY * rank) + cellY;

                info.rank = rank;
                appsCustomizeCellLayout.addViewToCellLayout(suggestIcon, -1, i, new CellLayout.LayoutParams(cellX, cellY, 1, 1), false);
            } else if (!ActivityReleaser.isNotEmpty(this.mFolderInfos) || i < this.mSuggestApps.size() || i >= appsEndIndex) {
                AppInfo appInfo = null;
                try {
                    // Apps are offset by the suggestion and folder counts. An index past the list
                    // end throws, the catch leaves appInfo null and the cell stays empty.
                    appInfo = this.mFilteredApps.get(i - appsEndIndex);
                } catch (Exception e) {
                    // Out of range: no app for this cell
                }
                if (appInfo != null) {
                    BubbleTextView icon;
                    if (ActivityReleaser.isNotEmpty(this.mCacheBubbleTextView)) {
                        icon = (BubbleTextView) mCacheBubbleTextView.remove(mCacheBubbleTextView.size() - 1);
                        if (icon.getParent() != null) {
                            ((ViewGroup) icon.getParent()).removeView(icon);
                        }
                    } else {
                        icon = (BubbleTextView) mLayoutInflater.inflate(R.layout.all_apps_icon, appsCustomizeCellLayout, false);
                    }
                    icon.setTag(appInfo);
                    icon.applyFromApplicationInfo(appInfo);
                    if (this.mGrid != null) {
                        if (this.mGrid.isLandscape) {
                            icon.updateIconScale(0.7f);
                        } else {
                            icon.updateIconScale(this.mGrid.allAppsIconSizePxScale);
                        }
                    }
                    if (tf != null) {
                        icon.setTypeface(tf, typefaceId);
                    }
                    icon.setTextVisibility(mTextVisible);
                    icon.setTextColor(BubbleTextView.sDrawerIconLabelColor);
                    icon.setOnClickListener(this);
                    icon.setOnLongClickListener(this.mIconLongClickListener);
                    icon.setOnTouchListener(this);
                    icon.setOnKeyListener(this);
                    // Example with 5x4 and rank 1: item 27 lands on cell 7 of the page, column 2
                    // row 1, and the stored row is 4 * 1 + 1 = 5 when ALLAPPS_PAGE_COUNTY is 4.
                    int cellIndexInPage = i % pageSize;
                    int cellX = cellIndexInPage % this.mCellCountX;
                    int cellY = cellIndexInPage / this.mCellCountX;
                    // The column is stored before the right-to-left mirror, so the item keeps its
                    // left-to-right column while the layout parameters get the mirrored one.
                    appInfo.cellX = cellX;
                    appInfo.cellY = (ALLAPPS_PAGE_COUNTY * rank) + cellY;
                    appInfo.rank = rank;
                    if (mRTL) {
                        cellX = (this.mCellCountX - cellX) - 1;
                    }
                    appsCustomizeCellLayout.addViewToCellLayout(icon, -1, i, new CellLayout.LayoutParams(cellX, cellY, 1, 1), false);
                }
            } else {
                // Folders follow the suggestions, so the folder index is the flat index minus the
                // suggestion count.
                int folderIndex = i - this.mSuggestApps.size();
                if (folderIndex >= 0 && folderIndex < this.mFolderInfos.size()) {
                    FolderInfo folderInfo = this.mFolderInfos.get(folderIndex);
                    FolderIcon fi = FolderIcon.createFolderIcon(this.mLauncher, appsCustomizeCellLayout);
                    fi.setOnLongClickListener(mIconLongClickListener);
                    fi.applyFolderInfo(this.mLauncher, folderInfo);
                    fi.setOnTouchListener(this);
                    fi.setOnKeyListener(this);
                    int cellX = i % this.mCellCountX;
                    // The row is taken relative to the page start, so it is the row inside this
                    // page.
                    int cellY = (i - pageStart) / this.mCellCountX;
                    folderInfo.cellX = cellX;
                    folderInfo.cellY = cellY;
                    folderInfo.rank = rank;
                    if (mRTL) {
                        cellX = (this.mCellCountX - cellX) - 1;
                    }
                    appsCustomizeCellLayout.addViewToCellLayout(fi, -1, i, new CellLayout.LayoutParams(cellX, cellY, 1, 1), false);
                }
            }
        }
        // Enable hardware layers only on the visible pages and their neighbour
        int pageCount = getChildCount();
        int childCount = getChildCount();
        sTmpIntPoint[0] = 0;
        sTmpIntPoint[1] = 0;
        int neighbourPage = -1;
        mTempVisiblePagesRange[0] = -1;
        mTempVisiblePagesRange[1] = -1;
        // Finds the first and last pages whose horizontal extent overlaps the viewport, measured
        // in this view's coordinates, and stops once pages fall outside after a visible one was
        // found.
        if (childCount > 0) {
            int rightEdge = getViewportWidth();
            int pagesToCheck = getChildCount();
            int lastVisible = 0;
            for (int page = 0; page < pagesToCheck; page++) {
                View v = getPageAt(page);
                sTmpIntPoint[0] = 0;
                Utilities.getDescendantCoordRelativeToAncestor(v, this, sTmpIntPoint, false);
                // The page's left edge lies past the viewport's right edge.
                if (sTmpIntPoint[0] > rightEdge) {
                    if (mTempVisiblePagesRange[0] != -1) {
                        break;
                    }
                } else {
                    // Converts the page's right edge; a negative result means the whole page lies
                    // left of the viewport.
                    sTmpIntPoint[0] = v.getMeasuredWidth();
                    Utilities.getDescendantCoordRelativeToAncestor(v, this, sTmpIntPoint, false);
                    if (sTmpIntPoint[0] >= 0) {
                        if (mTempVisiblePagesRange[0] < 0) {
                            mTempVisiblePagesRange[0] = page;
                        }
                        lastVisible = page;
                    } else if (mTempVisiblePagesRange[0] != -1) {
                        break;
                    }
                }
            }
            // With no visible page found, the range ends as first -1 and last 0.
            mTempVisiblePagesRange[1] = lastVisible;
        } else {
            mTempVisiblePagesRange[0] = -1;
            mTempVisiblePagesRange[1] = -1;
        }
        int firstPage = mTempVisiblePagesRange[0];
        int lastPage = mTempVisiblePagesRange[1];
        // When only one page is visible, the range is widened to a neighbour: the next page if
        // there is one, otherwise the previous page. neighbourPage marks that neighbour so it gets
        // a layer even if its content alpha is 0.
        if (firstPage == lastPage) {
            if (lastPage < pageCount - 1) {
                lastPage += 1;
                neighbourPage = lastPage;
            } else if (firstPage > 0) {
                neighbourPage = firstPage - 1;
                firstPage = neighbourPage;
            }
        } else {
            // With two or more visible pages, the page after the first visible one is the one
            // marked.
            neighbourPage = firstPage + 1;
        }
        // Layer type 2 is a hardware layer and 0 is none. Pages in the range get a layer when they
        // are the neighbour, are not CellLayouts, or have visible content; all other pages drop
        // theirs.
        for (int page = 0; page < pageCount; page++) {
            View pageView = getPageAt(page);
            if (firstPage <= page && page <= lastPage && (page == neighbourPage || !(pageView instanceof CellLayout) || ((CellLayout) pageView).getShortcutsAndWidgets().getAlpha() > 0.0f)) {
                // The type is only set when it differs, so an existing layer is not rebuilt on
                // every sync.
                if (pageView.getLayerType() != 2) {
                    pageView.setLayerType(2, null);
                }
            } else {
                pageView.setLayerType(0, null);
            }
        }
    }

    /**
     * Draws a line under the last suggestion row. Example with 5 columns: up to 5 suggestions all
     * get it; with 10, only indexes 5 to 9; with 15, only indexes 10 and up.
     */
    private void applySuggestApp(BubbleTextView icon, AppInfo info, int index) {
        if (this.mSuggestApps.size() <= this.mCellCountX || ((index >= this.mCellCountX && this.mSuggestApps.size() <= this.mCellCountX * 2) || index >= this.mCellCountX * 2)) {
            icon.setBottomLine(true);
        } else {
            icon.setBottomLine(false);
        }
        // Items without an intent get no listeners, so they cannot be clicked, dragged or focused.
        if (info.intent != null) {
            icon.setOnClickListener(this);
            icon.setOnLongClickListener(this.mIconLongClickListener);
            icon.setOnTouchListener(this);
            icon.setOnKeyListener(this);
        } else {
            icon.setOnClickListener(null);
            icon.setOnLongClickListener(null);
            icon.setOnTouchListener(null);
            icon.setOnKeyListener(null);
        }
        // Suggestion types 101 and 107 get a corner badge; every other item has its badge cleared
        // so a recycled icon does not keep an old one.
        if (info instanceof SuggestAppInfo) {
            final SuggestAppInfo suggestAppInfo = (SuggestAppInfo) info;
            if (suggestAppInfo.infoType == 101) {
                if (mDownloadSuggestBitmap == null) {
                    mDownloadSuggestBitmap = BitmapFactory.decodeResource(mLauncher.getResources(), R.drawable.ic_app_new_installed);
                }
                icon.setCornerBitmap(mDownloadSuggestBitmap, false);
                icon.applyFromApplicationInfo(info);
            } else if (suggestAppInfo.infoType == 107) {
                if (mAdSuggestBitmap == null) {
                    mAdSuggestBitmap = BitmapFactory.decodeResource(mLauncher.getResources(), R.drawable.ic_app_new_installed_ad);
                }
                icon.setCornerBitmap(mAdSuggestBitmap, true);
                icon.applyFromApplicationInfo(info);
                if (suggestAppInfo.infoType == 107) {
                    Themes.onEvent(AppsCustomizePagedView.this.mLauncher, "newad_recent_show_icon_para", "our");
                    // The click listener set above is replaced: this icon logs its click events
                    // and opens the item's market URL instead of launching an app.
                    icon.setOnClickListener(new OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            Themes.onEvent(AppsCustomizePagedView.this.mLauncher, "newad_recent_click_icon_para", "our");
                            Themes.onEvent(AppsCustomizePagedView.this.mLauncher, "ad_recent_click_para", "our");
                            OsUtil.gotoGooglePlayByUrl(AppsCustomizePagedView.this.mLauncher, suggestAppInfo.mMarketUrl);
                        }
                    });
                }
            } else {
                icon.applyFromApplicationInfo(info);
                icon.setCornerBitmap(null, false);
            }
        } else {
            icon.setCornerBitmap(null, false);
            icon.applyFromApplicationInfo(info);
        }
    }

    /**
     * Stores the launcher, then reads the drawer sort preference. A stored 1 maps to mode 2, 2 to
     * mode 3, any other value to 1, and -1 (unset) keeps the current mode.
     */
    public final void setup(Launcher launcher) {
        mLauncher = launcher;
        int newSortMode = LauncherUtils.getIntCustomDefault(launcher, -1, "ui_drawer_sort_mode");
        if (newSortMode != -1) {
            switch (newSortMode) {
                case 1:
                    newSortMode = 2;
                    break;
                case 2:
                    newSortMode = 3;
                    break;
                default:
                    newSortMode = 1;
                    break;
            }
            // Only a real mode change re-sorts and refills every existing page; for example, a
            // stored 2 when the mode is 1 sorts into mode 3 and syncs all pages.
            if (mSortMode != newSortMode) {
                mSortMode = newSortMode;
                Collections.sort(this.mFilteredApps, getComparatorForSortMode());
                if (mContentType == 1) {
                    for (int i = 0; i < getChildCount(); i++) {
                        syncAppsPageItems(i);
                    }
                }
            }
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The grid comes from the device profile, but the column count read from it is replaced by
        // the drawer's column preference below.
        DeviceProfile grid = LauncherAppState.getInstance(getContext()).getInvariantDeviceProfile().getDeviceProfile(getContext());
        this.mGrid = grid;
        this.mCellCountX = grid.inv.numColumns;
        int row = LauncherUtils.getDrawerGridRow(getContext());
        int column = LauncherUtils.getDrawerGridColumn(getContext());
        mCellCountX = column;
        mCellCountY = row;
        this.mCustomizePagedView = (AppsCustomizePagedView) findViewById(R.id.apps_customize_pane_content);
        this.mContent = new CellLayout(getContext(), null);
        this.mContent.setHapticFeedbackEnabled(false);
        this.mContent.setCellDimensions(grid.allAppsIconSizePx, grid.allAppsIconSizePx);
        // The template layout uses ALLAPPS_PAGE_COUNTX for both grid dimensions.
        this.mContent.setGridSize(ALLAPPS_PAGE_COUNTX, ALLAPPS_PAGE_COUNTX);
        this.mContent.getShortcutsAndWidgets().setMotionEventSplittingEnabled(false);
        this.mContent.setInvertIfRtl();
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Keeps the page indicator in step with the scroll position.
        mPageIndicator.setScroll(l, mMaxScrollX);
        // While a snap is in progress, the pages around its target are loaded early and the ruler
        // is updated.
        if (this.mNextPage != -1) {
            loadAssociatedPages(getNextPage(), true);
        }
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        if (child instanceof CellLayout) {
            CellLayout cl = (CellLayout) child;
            // Each page passes intercepted touches to this view so paging gestures reach the
            // pager.
            cl.setOnInterceptTouchListener(this);
            cl.setClickable(true);
        }
        super.onChildViewAdded(parent, child);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Runs once: setDataIsReady is called first, so later measures skip this block, and it
        // waits until some app is present.
        if (!isDataReady() && !this.mFilteredApps.isEmpty()) {
            setDataIsReady();
            // The measured size is set before reading it back below, since the content size is
            // derived from it.
            setMeasuredDimension(widthSize, heightSize);
            LauncherAppState.getInstance(getContext()).getInvariantDeviceProfile().getDeviceProfile(getContext());
            // The grid is re-read from the drawer preferences, so changes made since inflation are
            // used for the first build.
            int row = LauncherUtils.getDrawerGridRow(this.mLauncher);
            int column = LauncherUtils.getDrawerGridColumn(this.mLauncher);
            mCellCountX = column;
            mCellCountY = row;
            updatePageCounts();
            // setupPage sizes every page from these content dimensions, so they must be set before
            // the pages are rebuilt.
            this.mContentWidth = (getMeasuredWidth() - getPaddingLeft()) - getPaddingRight();
            this.mContentHeight = (getMeasuredHeight() - getPaddingTop()) - getPaddingBottom();
            MeasureSpec.makeMeasureSpec(this.mContentWidth, MeasureSpec.AT_MOST);
            MeasureSpec.makeMeasureSpec(this.mContentHeight, MeasureSpec.AT_MOST);
            ((AppsCustomizeLayout) this.mLauncher.findViewById(R.id.apps_customize_pane)).getClass();
            int currIndex = 0;
            if (this.mSaveInstanceStateItemIndex < 0) {
                currIndex = 0;
            } else if (this.mSaveInstanceStateItemIndex < this.mFilteredApps.size()) {
                // Maps a saved item index to its page: app indexes divide by the app page size,
                // and later indexes count widget pages after the apps.
                currIndex = this.mSaveInstanceStateItemIndex / (this.mCellCountX * this.mCellCountY);
            } else {
                currIndex = (this.mSaveInstanceStateItemIndex - this.mFilteredApps.size()) / (this.mWidgetCountX * this.mWidgetCountY);
            }
            // Rebuilds the pages through syncPages before the pager measures its children below.
            invalidatePageData(Math.max(0, currIndex));
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean supportsDeleteDropTarget() {
        return false;
    }

    @Override
    public boolean supportsAppInfoDropTarget() {
        return true;
    }

    @Override
    public boolean isDropEnabled() {
        return false;
    }

    @Override
    public void onClick(View v) {
        AllAppsContainerView mAppsView = this.mLauncher.getAppsView();
        // In select mode the click goes to the container, which handles selection itself.
        if (mAppsView.mIsSelectMode) {
            mAppsView.onClick(v);
        } else if (this.mLauncher.isAppsViewVisible()) {
            // Launches only from icons, and only while the drawer is shown and the workspace is
            // not changing state.
            if (!this.mLauncher.mWorkspace.isSwitchingState() && v instanceof BubbleTextView) {
                AppInfo app = (AppInfo) v.getTag();
                // Records the launch time in a shared static field before starting the activity.
                AdMobBean.lastAppClickTime = System.currentTimeMillis();
                this.mLauncher.startAppShortcutOrInfoActivity(v);
            }
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Returning false lets key events fall through to normal handling.
        return false;
    }

    @Override
    public boolean beginDragging(View v) {
        if (!super.beginDragging(v)) {
            return false;
        }
        return true;
    }

    @Override
    public void prepareAccessibilityDrop() {
    }

    @Override
    public void onDrop(DropTarget.DragObject dragObject) {
    }

    @Override
    public void onDragEnter(DropTarget.DragObject dragObject) {
    }

    @Override
    public void onDragOver(DropTarget.DragObject dragObject) {
    }

    @Override
    public void onDragExit(DropTarget.DragObject dragObject) {
    }

    @Override
    public void onDropCompleted(View target, DropTarget.DragObject d, boolean success, boolean delayDrop) {
        // For a failed drop that is not delayed, the drag view is cleaned up right away instead of
        // after the drop animation.
        if (!success) {
            if (!delayDrop || (!(target instanceof DeleteDropTarget) && !(target instanceof Folder))) {
                post(new Runnable() {
                    @Override
                    public final void run() {
                    }
                });
            }
            if (!delayDrop) {
                d.deferDragViewCleanupPostAnimation = false;
            }
        }
    }

    @Override
    public void determineDraggingStart(MotionEvent ev) {
    }

    @Override
    public void onDragStart(DropTarget.DragObject dragObject, DragOptions options) {
    }

    @Override
    public void onDragEnd() {
    }

    public void onAppUpdate() {
        // Rebuilds the master list from the store. Apps that live inside drawer folders are
        // removed, so they show only in their folders.
        this.mApps.clear();
        AllAppsContainerView container = mLauncher.getAppsView();
        AllAppsStore appsStore = container.getAppsStore();
        this.mApps.addAll(appsStore.getApps());
        this.mFolderInfos.clear();
        this.mFolderInfos.addAll(appsStore.getDrawerFolderInfo());
        this.mApps.removeAll(appsStore.getDrawerFolderFilterApp());
        filterAppsWithoutInvalidate();
        updatePageCountsAndInvalidateData();
    }

    /**
     * Inserts each app at its sorted place; mApps must already be sorted by the same comparator. A
     * search result of -3 inserts at index 2, and an app that compares equal to an existing one is
     * skipped.
     */
    private void addAppsWithoutInvalidate(ArrayList<AppInfo> list) {
        int j = list.size();
        for (int i = 0; i < j; i++) {
            AppInfo info = list.get(i);
            int removeIndex = Collections.binarySearch(this.mApps, info, getComparatorForSortMode());
            if (removeIndex < 0) {
                this.mApps.add(-(removeIndex + 1), info);
            }
        }
    }

    /**
     * Removes at most one entry per given app, found by linear search on the intent's component;
     * every entry needs a non-null intent.
     */
    private void removeAppsWithoutInvalidate(ArrayList<AppInfo> list) {
        int count = list.size();
        for (int i = 0; i < count; i++) {
            AppInfo appInfo = list.get(i);
            ArrayList<AppInfo> appInfos = this.mApps;
            ComponentName component = appInfo.intent.getComponent();
            // Look up the app by its component
            int index = -1;
            int appCount = appInfos.size();
            int j = 0;
            while (true) {
                if (j >= appCount) {
                    break;
                } else if (appInfos.get(j).intent.getComponent().equals(component)) {
                    index = j;
                    break;
                } else {
                    j++;
                }
            }
            if (index > -1) {
                this.mApps.remove(index);
            }
        }
    }

    public void updateApps(ArrayList<AppInfo> list) {
        // Removing first means an updated app replaces its old entry rather than being skipped as
        // a duplicate.
        removeAppsWithoutInvalidate(list);
        addAppsWithoutInvalidate(list);
        filterAppsWithoutInvalidate();
        updatePageCountsAndInvalidateData();
    }

    public void setApps(ArrayList list) {
        this.mApps = list;
        AllAppsContainerView container = mLauncher.getAppsView();
        AllAppsStore appsStore = container.getAppsStore();
        // Runs on the adopted list, so the caller's list loses the folder apps too.
        this.mApps.removeAll(appsStore.getDrawerFolderFilterApp());
        filterAppsWithoutInvalidate();
        updatePageCountsAndInvalidateData();
        if (this.mPageIndicator != null && ((View) this.mPageIndicator).getVisibility() != View.VISIBLE) {
            ((View) this.mPageIndicator).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds the protected component and package lists from a pipe-separated secure setting,
     * skipping entries that do not parse, then makes a sorted copy of every app in mApps.
     */
    public void filterAppsWithoutInvalidate() {
        if (mLauncher != null) {
            String protectedSetting = Settings.Secure.getString(mLauncher.getContentResolver(), "protected_components");
            if (protectedSetting == null) {
                protectedSetting = "";
            }
            String[] components = protectedSetting.split("\\|");
            this.mProtectedApps = new ArrayList<>(components.length);
            this.mProtectedPackages = new ArrayList<>(components.length);
            for (String flattenedName : components) {
                ComponentName cn = ComponentName.unflattenFromString(flattenedName);
                if (cn != null) {
                    this.mProtectedApps.add(cn);
                    this.mProtectedPackages.add(cn.getPackageName());
                }
            }
        }
        this.mFilteredApps = new ArrayList<>(this.mApps);
        this.mFilteredApps.iterator();
        Collections.sort(this.mFilteredApps, getComparatorForSortMode());
    }

    /**
     * Redraws every icon on every page; the container list must be fresh, which syncPages ensures.
     */
    public void updateChildSelected() {
        Iterator<ShortcutAndWidgetContainer> iterator = this.mShortcutAndWidgetContainers.iterator();
        while (iterator.hasNext()) {
            ViewGroup children = iterator.next();
            for (int j = 0; j < children.getChildCount(); j++) {
                View view = children.getChildAt(j);
                if (view instanceof BubbleTextView) {
                    view.invalidate();
                }
            }
        }
    }

    public void clearSelected() {
        Iterator<ShortcutAndWidgetContainer> iterator = this.mShortcutAndWidgetContainers.iterator();
        while (iterator.hasNext()) {
            ViewGroup children = iterator.next();
            for (int j = 0; j < children.getChildCount(); j++) {
                View view = children.getChildAt(j);
                if (view instanceof BubbleTextView) {
                    view.setSelected(false);
                }
            }
        }
    }

    public void setOnIconLongClickListener(AllAppsContainerView iconLongClickListener) {
        this.mIconLongClickListener = iconLongClickListener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false lets each touched icon go on to its click and long-click handling.
        return this.mState == 2;
    }

    @Override
    public boolean acceptDrop(DropTarget.DragObject d) {
        // Only items whose itemType is 0 are accepted.
        return d.dragInfo.itemType == 0;
    }

    @Override
    public void overScroll(float amount) {
    }

    @Override
    public int indexToPage(int index) {
        // Reverses the order: with 3 pages, index 0 is child 2 and index 2 is child 0. Every
        // getPageAt call goes through this mapping.
        return (getChildCount() - index) - 1;
    }

    @Override
    public View getPageAt(int index) {
        return getChildAt(indexToPage(index));
    }

    @Override
    public void snapToPage(int whichPage, int duration, int velocity) {
        super.snapToPage(whichPage, duration, velocity);
        Iterator<Object> iterator = this.mRunningTasks.iterator();
        if (iterator.hasNext()) {
            iterator.next();
            throw new ClassCastException();
        }
    }

    @Override
    public void getEdgeVerticalPosition(int[] coordinatePair) {
    }

    @Override
    public void getHitRectRelativeToDragLayer(Rect outRect) {
        // The hit rectangle of the found pane view stands in for this view's rectangle in the drag
        // layer.
        this.mCustomizePagedView.getHitRect(outRect);
    }

    @Override
    public int getAssociatedLowerPageBound(int page) {
        // App content keeps every page loaded. Widget content keeps a window of up to three pages:
        // with 5 pages and page 2, the bounds are 1 and 3.
        if (this.mContentType == 2) {
            int count = getChildCount();
            int widestPageCount = Math.min(count, 3);
            return Math.max(Math.min(page - 1, count - widestPageCount), 0);
        }
        return 0;
    }

    @Override
    public int getAssociatedUpperPageBound(int page) {
        int count = getChildCount();
        if (this.mContentType == 2) {
            return Math.min(Math.max(page + 1, Math.min(count, 3) - 1), count - 1);
        }
        return count - 1;
    }

    @Override
    public String getCurrentPageDescription() {
        // During a snap the target page is described; the format gets a 1-based page number and
        // the page count, so page 0 of 3 reads as 1 and 3.
        int page = this.mNextPage != -1 ? this.mNextPage : this.mCurrentPage;
        int stringId = R.string.default_scroll_format;
        int count = 0;
        if (this.mContentType == 1) {
            count = this.mNumAppsPages;
        } else if (this.mContentType == 2) {
            count = this.mNumWidgetPages;
        } else {
            throw new RuntimeException("Invalid ContentType");
        }
        return String.format(getContext().getString(stringId), Integer.valueOf(page + 1), Integer.valueOf(count));
    }

    @Override
    public float getIntrinsicIconScaleFactor() {
        DeviceProfile dp = LauncherAppState.getInstance(getContext()).getInvariantDeviceProfile().getDeviceProfile(getContext());
        // Ratio of the drawer icon size to the workspace icon size.
        return ((float) dp.allAppsIconSizePx) / ((float) dp.iconSizePx);
    }

    public Comparator<AppInfo> getComparatorForSortMode() {
        // Index 0 and unknown indexes sort by name, index 1 uses the store's ordering, which needs
        // mLauncher, and index 2 uses the sort-mode comparator.
        switch (SortModeResolver.toIndex(this.mSortMode)) {
            case 0:
                return new AppInfoComparator(getContext()).getAppNameComparator();
            case 1:
                AllAppsStore appsStore = this.mLauncher.getAppsView().getAppsStore();
                return (o1, o2) -> AllAppsStore.compareApps(appsStore, o1, o2);
            case 2:
                return new AppInfoSortModeComparator();
            default:
                return new AppInfoComparator(getContext()).getAppNameComparator();
        }
    }

    @Override
    public void loadAssociatedPages(int page, boolean immediateAndOnly) {
        super.loadAssociatedPages(page, immediateAndOnly);
        if (mContentType == 1) {
            // The ruler is lit only when it is shown and not fully transparent.
            RulerView rulerView = mLauncher.getAppsView().getRulerView();
            if (rulerView != null && rulerView.getVisibility() == View.VISIBLE && rulerView.getAlpha() != 0) {
                AppsCustomizeCellLayout cellLayout = (AppsCustomizeCellLayout) getPageAt(page);
                if (cellLayout != null) {
                    // The child at index 1 of a page is read as its icon container.
                    ShortcutAndWidgetContainer container = (ShortcutAndWidgetContainer) cellLayout.getChildAt(1);
                    if (container != null) {
                        // On page 0 the suggestion icons are skipped, so the first letter comes
                        // from the first folder or app. A title that is not a String would fail
                        // the cast below.
                        View firstVisibleView = container.getChildAt(page == 0 ? mSuggestApps.size() : 0);
                        View lastVisibleView = container.getChildAt(container.getChildCount() - 1);
                        String first = "";
                        String last = "";
                        if (firstVisibleView != null && (firstVisibleView.getTag() instanceof ItemInfo)) {
                            ItemInfo itemInfo = (ItemInfo) firstVisibleView.getTag();
                            first = WordLocaleUtils.getIntance().getFirstLetter((String) itemInfo.title);
                        }
                        if (lastVisibleView != null && (lastVisibleView.getTag() instanceof ItemInfo)) {
                            ItemInfo itemInfo = (ItemInfo) lastVisibleView.getTag();
                            last = WordLocaleUtils.getIntance().getFirstLetter((String) itemInfo.title);
                        }
                        // Lights the span of letters between the first and last item on the page.
                        rulerView.lightRuler(first, last);
                    }
                }
            }
        }
    }

    @Override
    public void syncPageItems(int page, boolean immediate) {
        if (this.mContentType == 2) {
            return;
        }
        syncAppsPageItems(page);
    }

    @Override
    public void syncPages() {
        for (int i = 0; i < getChildCount(); i++) {
            // Icons are taken off the old pages before they are removed, so the refill can reuse
            // them.
            mCacheBubbleTextView.addAll(((CellLayout)getPageAt(i)).removeAllViewAndCacheBubbleTextView());
        }
        super.removeAllViews();
        Context context = getContext();
        if (mContentType == 1) {
            // Adds empty pages only; syncPageItems fills them later.
            for (int j = 0; j < mNumAppsPages; j++) {
                AppsCustomizeCellLayout layout = new AppsCustomizeCellLayout(context);
                setupPage(layout);
                addView(layout, new PagedView.LayoutParams(-1, -1));
            }
        } else if (mContentType == 2) {
            for (int j = 0; j < mNumWidgetPages; j++) {
                AppsCustomizeCellLayout layout = new AppsCustomizeCellLayout(context);
                setupPage(layout);
                addView(layout, new PagedView.LayoutParams(-1, -1));
            }
        } else {
            throw new RuntimeException("Invalid ContentType");
        }
        // Refreshes the container list that updateChildSelected and clearSelected walk.
        getAllShortcutAndWidgetContainers();
    }

    /**
     * Children are hidden while the page is measured at most the content size, then shown again.
     */
    private void setupPage(AppsCustomizeCellLayout layout) {
        layout.setGridSize(mCellCountX, mCellCountY);
        layout.setOnClickListener(mLauncher);
        int childCount = layout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            layout.getChildAt(i).setVisibility(View.GONE);
        }
        int pageWidth = mContentWidth;
        int pageHeight = mContentHeight;
        int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(pageWidth, MeasureSpec.AT_MOST);
        int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(pageHeight, MeasureSpec.AT_MOST);
        layout.setMinimumWidth(mContentWidth);
        layout.measure(childWidthMeasureSpec, childHeightMeasureSpec);
        Resources resources = getResources();
        int dimensionPixelOffset = resources.getDimensionPixelOffset(R.dimen.container_fastscroll_thumb_max_width);
        DeviceProfile dp = mLauncher.getDeviceProfile();
        // Example: a content width of 1080, 5 columns, 150 px icons and an icon scale of 1.0 give
        // 1080 - 750 = 330, so each side gets 33 px; the bottom padding is the fast-scroll thumb
        // width.
        int nextPadding = mMaxCountX * ((int) (LauncherUtils.getFloatCustomDefault(mLauncher, "ui_drawer_icon_scale") * ((float) dp.iconSizePx)));
        int horizontalPadding = (mContentWidth - nextPadding) / 10;
        layout.setPadding(horizontalPadding, 0, horizontalPadding, dimensionPixelOffset);
        int childCount2 = layout.getChildCount();
        for (int i = 0; i < childCount2; i++) {
            layout.getChildAt(i).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void init() {
        super.init();
        getContext().getResources().getInteger(R.integer.config_workspaceOverviewShrinkPercentage);
    }

    public void setParentView(View sParentView) {
        // The indicator must be a PageIndicatorDots for the color setup below.
        mPageIndicator = (PageIndicator) sParentView.findViewById(R.id.apps_customize_page_indicator);
        initParentViews(sParentView);
        // The light drawer style uses the accent and light inactive colors; any other style uses
        // color int -1 (opaque white) and the dark inactive color.
        if (TextUtils.equals("Light", PrefsHelper.getDrawerBgColorStyle(getContext()))) {
            ((PageIndicatorDots) this.mPageIndicator).setActiveColor(getResources().getColor(R.color.colorAccent));
            ((PageIndicatorDots) this.mPageIndicator).setInActiveColor(getResources().getColor(R.color.page_indicator_inactive_color_light));
            return;
        }
        ((PageIndicatorDots) this.mPageIndicator).setActiveColor(-1);
        ((PageIndicatorDots) this.mPageIndicator).setInActiveColor(getResources().getColor(R.color.page_indicator_inactive_color_dark));
    }

    public void jumpToPositionForLetterInApps(int position, int numRange) {
        int pageForPosition;
        PageIndicatorDots dots;
        // An unset grid gives 0 cells per page; this is guarded to page 0. The position already
        // counts the folders; the suggestions come before it. With a 5x4 grid and no suggestions,
        // position 23 is on page 1.
        int itemsPerPage = mCellCountX * mCellCountY;
        if (itemsPerPage > 0) {
            pageForPosition = (mSuggestApps.size() + position) / itemsPerPage;
        } else {
            pageForPosition = 0;
        }
        this.mPosition = position;
        this.mNumRange = numRange;
        // Labels on the page being left are reset to the default color before the jump, so no
        // dimmed text stays behind.
        if (pageForPosition != mCurrentPage) {
            CellLayout oldPage = (AppsCustomizeCellLayout) getPageAt(getCurrentPage());
            if (oldPage != null) {
                ViewGroup oldContainer = oldPage.getShortcutsAndWidgets();
                if (oldContainer != null) {
                    for (int i = 0; i < oldContainer.getChildCount(); i++) {
                        if (oldContainer.getChildAt(i) instanceof BubbleTextView) {
                            ((BubbleTextView) oldContainer.getChildAt(i)).setTextColor(BubbleTextView.sDrawerIconLabelColor);
                        }
                    }
                }
            }
            setCurrentPage(pageForPosition);
            // Loads the target page at once, which also updates the ruler.
            loadAssociatedPages(pageForPosition, true);
            PageIndicator pageIndicator = getPageIndicator();
            if (pageIndicator instanceof PageIndicatorDots) {
                dots = (PageIndicatorDots) pageIndicator;
                dots.stopAllAnimations();
            }
        }
        CellLayout page = (AppsCustomizeCellLayout) getPageAt(getCurrentPage());
        if (page != null) {
            ViewGroup container = page.getShortcutsAndWidgets();
            if (container != null) {
                int i = 0;
                // Example: 5x4 grid, no suggestions, position 23 and numRange 3 give start 3, so
                // children 3 to 5 get the dimmed color and the rest the default. This counts
                // children in insertion order, which follows the cell order.
                int rangeStart = (mSuggestApps.size() + position) % (mCellCountX * mCellCountY);
                while (i < container.getChildCount()) {
                    if (container.getChildAt(i) instanceof BubbleTextView) {
                        BubbleTextView label = (BubbleTextView) container.getChildAt(i);
                        if (i < rangeStart || i >= mNumRange + rangeStart) {
                            label.setTextColor(BubbleTextView.sDrawerIconLabelColor);
                        } else {
                            label.setTextColor(BubbleTextView.dimmedColor);
                        }
                    }
                    i++;
                }
            }
        }
    }

    public ArrayList<ShortcutAndWidgetContainer> getAllShortcutAndWidgetContainers() {
        // Cleared and rebuilt in page index order, so the list matches the current pages.
        this.mShortcutAndWidgetContainers.clear();
        int totalItemCount = getChildCount();
        for (int i = 0; i < totalItemCount; i++) {
            CellLayout cellLayout = (CellLayout) getPageAt(i);
            ShortcutAndWidgetContainer shortcutAndWidgetContainer = cellLayout.getShortcutsAndWidgets();
            this.mShortcutAndWidgetContainers.add(shortcutAndWidgetContainer);
        }
        return this.mShortcutAndWidgetContainers;
    }

    public void updatePageCountsAndInvalidateData() {
        updatePageCounts();
        // Before the first build, a layout request lets onMeasure do the initial build.
        if (isDataReady()) {
            invalidatePageData(-1);
        } else {
            requestLayout();
        }
    }

    /**
     * Copies and pads a new suggestion list to 1, 2 or 3 full rows; with 5 columns, 7 suggestions
     * become 10 and 12 become 15. A list longer than three rows is kept unpadded.
     */
    public void updateSuggestAppInfos(ArrayList<AppInfo> sugggestApps, boolean isUpdate) {
        int paddedSize;
        int suggestAppsSize = sugggestApps.size();
        if (sugggestApps != mSuggestApps) {
            ArrayList<AppInfo> suggestAppList = new ArrayList<>();
            suggestAppList.addAll(sugggestApps);
            if (suggestAppList.size() > 0) {
                // Pad the suggestions to a full row (up to three rows)
                if (suggestAppList.size() > mCellCountX) {
                    if (suggestAppList.size() > mCellCountX * 2) {
                        paddedSize = mCellCountX * 3;
                    } else {
                        paddedSize = mCellCountX * 2;
                    }
                } else {
                    paddedSize = mCellCountX;
                }
                for (int j = suggestAppList.size(); j < paddedSize; j++) {
                    suggestAppList.add(new AppInfo());
                }
            }
            // When the row count is unchanged the list is swapped in place; otherwise the page
            // counts change, so all pages are rebuilt and the in-place rebind below is skipped.
            if (mSuggestApps == null || mSuggestApps.size() / mCellCountX == suggestAppList.size() / mCellCountX) {
                mSuggestApps = suggestAppList;
            } else {
                mSuggestApps = suggestAppList;
                updatePageCountsAndInvalidateData();
                return;
            }
        }
        // With isUpdate set, the suggestion icons on page 0 are bound again in place.
        if (mSuggestApps.size() != 0 && isUpdate && getChildCount() > 0) {
            View view = getPageAt(0);
            if (view != null && (view instanceof AppsCustomizeCellLayout)) {
                AppsCustomizeCellLayout cl = (AppsCustomizeCellLayout) view;
                int setCount = 0;
                for (int k = 0; k < mSuggestApps.size(); k++) {
                    AppInfo suggestInfo = mSuggestApps.get(k);
                    int x = setCount % mCellCountX;
                    int y = setCount / mCellCountX;
                    if (mIsRtl) {
                        x = (mCellCountX - x) - 1;
                    }
                    BubbleTextView iconView = null;
                    try {
                        // A cell holding something other than an icon throws on the cast; the
                        // catch leaves null, so a fresh icon is inflated.
                        iconView = (BubbleTextView) cl.getChildAt(x, y);
                    } catch (Exception e) {
                    }
                    if (iconView == null) {
                        iconView = (BubbleTextView) mLayoutInflater.inflate(R.layout.all_apps_icon, cl, false);
                    }
                    suggestInfo.cellX = x;
                    suggestInfo.cellY = y;

                    applySuggestApp(iconView, suggestInfo, k);
                    // The view is removed and added again so it takes the new layout parameters at
                    // its cell.
                    cl.removeView(iconView);
                    cl.addViewToCellLayout(iconView, -1, setCount, new CellLayout.LayoutParams(x, y, 1, 1), false);
                    setCount++;
                }
            }
        }
    }
}
