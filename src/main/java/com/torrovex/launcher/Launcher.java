package com.torrovex.launcher;

import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.service.notification.NotificationListenerService;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.launcher.helpers.PrefsHelper;
import app.purchase.BillingManager;

import com.midelor.blur.util.LauncherRootBlurView;
import com.torrovex.launcher.LauncherSettings.Favorites;
import com.torrovex.launcher.accessibility.LauncherAccessibilityDelegate;
import com.torrovex.launcher.allapps.AllAppsContainerView;
import com.torrovex.launcher.folder.FolderIcon;
import com.torrovex.launcher.dragndrop.DragController;
import com.torrovex.launcher.dragndrop.DragLayer;
import com.torrovex.launcher.dragndrop.DragOptions;
import com.torrovex.launcher.dynamicui.ExtractedColors;
import com.torrovex.launcher.model.ModelWriter;
import com.torrovex.launcher.notification.NotificationListener;
import com.torrovex.launcher.pageindicators.PageIndicatorDots;
import com.torrovex.launcher.popup.PopupDataProvider;
import com.torrovex.launcher.setting.LauncherPrefs;
import com.torrovex.launcher.welcomeguide.LauncherLoadingTermsView;
import com.torrovex.launcher.slidingmenu.SampleListFragment;
import com.torrovex.launcher.slidingmenu.lib.SlidingMenu;
import com.torrovex.launcher.util.HomeListener$OnHomePressedListener;
import com.torrovex.launcher.util.PackageUserKey;
import com.torrovex.launcher.view.TeachingView;
import com.welrovan.oreo.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The home screen: the workspace pages and the dock, filled from the launcher's model.
 */
public class Launcher extends AppCompatActivity implements LauncherModel.Callbacks, View.OnClickListener,
        View.OnLongClickListener, ActivityContext {
    /** The actions {@link Launcher$48} handles, sent by the theme store, the icon editor and settings. */
    static final String[] RECEIVER_ACTIONS = {
            "com.welrovan.oreo.ACTION_APPLY_THEME",
            "_editinfo_action",
            "com.welrovan.oreo.action_register_notification_listener",
            "com.welrovan.oreo.action_register_content_observer",
            "quick_setting_destroy",
            "action_change_desktop_darker_overlay_opacity"
    };
    /**
     * Stored in the default shared preferences.
     */
    private static final String PREF_PROMPT_COUNT = "launcher_prompt_count";

    /** The launcher now in front, for callers without one at hand. */
    private static WeakReference<Launcher> sLauncher = new WeakReference<>(null);
    /** Whether the running launcher shows the first-run tutorial overlay. */
    public static boolean isShowTeachingView;
    /** 1 on the workspace, 2 while the drawer is shown. */
    public static int mState = 1;

    public Workspace mWorkspace;
    public DragLayer mDragLayer;
    public View mLauncherView;
    public Hotseat mHotseat;
    public AllAppsContainerView mAppsView;
    public TeachingView mTeachView;
    public ExtractedColors mExtractedColors;
    public boolean mIsPrimeUser;
    private CellLayout mHotseatLayout;
    private SlidingMenu mSlidingMenu;
    private LauncherAppWidgetHost mAppWidgetHost;
    private final LauncherAccessibilityDelegate mAccessibilityDelegate = new LauncherAccessibilityDelegate();
    private BroadcastReceiver mReceiver;
    private HomeListener$OnHomePressedListener mHomePressedListener;
    private Launcher$LauncherBillingListener mBillingListener;
    private BillingManager mBillingManager;
    private LauncherRootBlurView mBlurView;
    private final ArrayList<Runnable> mOnResumeCallbacks = new ArrayList<>();
    private boolean mPaused = true;
    private PageIndicatorDots mPageIndicator;
    /** Follows the network (callbacks from API 24, the connectivity broadcast before). */
    private app.launcher.helpers.ReceiverBase mNetworkMonitor;
    /** The work left for after the first bind (LauncherRunnable kind 1) has been started. */
    private boolean mPendingTaskStarted;
    /** Nothing asked over the home screen at start: the first bind may show the rating prompt. */
    private boolean mRatePromptDue;

    private LauncherModel mModel;
    private DeviceProfile mDeviceProfile;
    private ModelWriter mModelWriter;
    private final ArrayList<AppInfo> mApps = new ArrayList<>();
    /** Receives the search screen's send-to-desktop and positioning of an app. */
    private BroadcastReceiver mSearchReceiver;
    /** Hears of newly installed apps (pref_add_icon_to_home). */
    private BroadcastReceiver mPackageReceiver;

    /** The launcher that the context belongs to. */
    public static Launcher getLauncher(Context context) {
        // Unwraps wrapped contexts, such as a view's themed context, until a Launcher is reached.
        // A null context gives null. A non-wrapper that is not a Launcher makes the cast throw
        // ClassCastException.
        while (!(context instanceof Launcher) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Launcher) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LauncherAppState app = LauncherAppState.getInstance(this);
        mDeviceProfile = app.getInvariantDeviceProfile().getDeviceProfile(this);
        mModel = app.getModel();
        mModelWriter = mModel.getWriter();
        // Paired with initialize(null) in onDestroy.
        mModel.initialize(this);

        sLauncher = new WeakReference<>(this);
        // a new launcher starts on the workspace, whatever state the last one was left in, and
        // shows the guide only when it starts it itself
        mState = 1;
        isShowTeachingView = false;
        // Either flag marks the user as Prime.
        mIsPrimeUser = LauncherPrefs.getBooleanCustomDefault(this, "is_purchased", false)
                || LauncherPrefs.getBooleanCustomDefault(this, "is_sub_user", false);
        mExtractedColors = new ExtractedColors();
        mExtractedColors.load(this);
        mAppWidgetHost = new LauncherAppWidgetHost(this, LauncherAppWidgetHost.APPWIDGET_HOST_ID);

        setContentView(R.layout.launcher);
        mDragLayer = findViewById(R.id.drag_layer);
        // The drag layer doubles as the root that the teaching view is added to.
        mLauncherView = mDragLayer;
        mWorkspace = findViewById(R.id.workspace);
        mPageIndicator = findViewById(R.id.page_indicator);
        mWorkspace.mPageIndicator = mPageIndicator;
        mHotseat = findViewById(R.id.hotseat);
        mHotseatLayout = mHotseat.getLayout();
        mHotseatLayout.setGridSize(app.getInvariantDeviceProfile().numHotseatIcons, 1);
        mHotseat.updateColor(mExtractedColors, false);
        // the dock's own background setting (ui_dock_background_*) is drawn over the extracted colour
        mHotseat.setDrawable();
        mHotseat.setOnLongClickListener(this);
        setupOverviewPanel();
        // Searched for at any depth. If it is absent, mAppsView stays null and every drawer path
        // checks for that.
        mAppsView = findAppsView(mDragLayer);
        setupDragAndDrop();
        updateDarkerOverlay(this);
        // Created before the notifications already posted are handed to it.
        mPopupDataProvider = new PopupDataProvider(this);
        if (NotificationListener.getInstanceIfConnected() != null) {
            mPopupDataProvider.onNotificationFullRefresh(java.util.Arrays.asList(
                    NotificationListener.getInstanceIfConnected().getNotificationsIfConnected()));
        }
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("pref_desktop_enable_side_bar",
                getResources().getBoolean(R.bool.pref_desktop_enable_side_bar_default))) {
            attachSlidingMenu(mDragLayer, R.id.sidebar_menu_frame);
        }
        // At most one start-up prompt per launch, checked in this order. The rating prompt becomes
        // due only when none of them showed.
        if (PrefsHelper.getIsFirstRunWelcome(this)) {
            showTermsView();
        } else if (PrefsHelper.getIsFirstRunGuide(this)) {
            showTeachingView();
        } else if (!com.torrovex.launcher.util.OsUtil.hasUsageStatsPermission(this)
                && !LauncherPrefs.getBooleanCustomDefault(this, "pref_usage_access_asked", false)) {
            mWorkspace.showUsageAccessDialog();
        } else if (!com.torrovex.launcher.setting.SettingsActivity.isDefaultKKLauncher(this)) {
            com.torrovex.launcher.dialog.SetDefaultLauncherDialog.showDialog(this);
        } else {
            mRatePromptDue = true;
        }

        mReceiver = new Launcher$48(this);
        IntentFilter filter = new IntentFilter();
        for (String action : RECEIVER_ACTIONS) {
            filter.addAction(action);
        }
        // RECEIVER_NOT_EXPORTED exists from API 33. With it, only broadcasts from this app reach
        // the receiver.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReceiver, filter);
        }
        mSearchReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onSearchAction(intent);
            }
        };
        // The action names carry the package name, so senders must build them the same way.
        IntentFilter searchFilter = new IntentFilter(getPackageName() + ".ACTION_SEND_TO_DESKTOP");
        searchFilter.addAction(getPackageName() + ".ACTION_PISITIONING");
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(mSearchReceiver, searchFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mSearchReceiver, searchFilter);
        }
        mPackageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // EXTRA_REPLACING is true for an update of an installed app, so only fresh
                // installs add an icon.
                if (!intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)
                        && LauncherPrefs.getBooleanCustomDefault(Launcher.this, "pref_add_icon_to_home", true)) {
                    // The data is a "package:" URI, whose scheme-specific part is the package
                    // name.
                    onPackageAdded(intent.getData().getSchemeSpecificPart());
                }
            }
        };
        IntentFilter packageFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addDataScheme("package");
        // ContextCompat applies the flag on every API level. Protected system broadcasts such as
        // ACTION_PACKAGE_ADDED still reach a not-exported receiver.
        androidx.core.content.ContextCompat.registerReceiver(this, mPackageReceiver, packageFilter,
                androidx.core.content.ContextCompat.RECEIVER_NOT_EXPORTED);
        mHomePressedListener = new Launcher$49(this);
        mBillingListener = new Launcher$LauncherBillingListener(this);
        mBillingManager = new BillingManager(this, mBillingListener);

        // The loader starts only after the views it binds into and the receivers exist.
        mModel.startLoader();
        // ads and the app recommender are set up once the launcher has shown
        mWorkspace.post(new LauncherRunnable(0, this));
        // Network callbacks are used from API 24; older systems use the connectivity broadcast.
        mNetworkMonitor = Build.VERSION.SDK_INT >= 24 ? new app.launcher.helpers.NetworkMonitor()
                : new app.launcher.helpers.ConnectivityReceiver();
        mNetworkMonitor.register(this);
        com.torrovex.launcher.util.FileUtil.checkMigrate11(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPaused = false;
        // Widgets listen for updates from resume until stop.
        mAppWidgetHost.startListening();
        // gesture action 1 hid the home screen while the hidden apps showed
        if (LauncherPrefs.getBooleanCustomDefault(this, "pref_hide_apps_isshowing", false)) {
            LauncherPrefs.putBoolean(this, "pref_hide_apps_isshowing", false);
            mDragLayer.setVisibility(View.VISIBLE);
        }
        // back from the usage-access settings: the desktop is refreshed
        if (com.torrovex.launcher.util.OsUtil.sSmartRefreshDesktop) {
            com.torrovex.launcher.util.OsUtil.sSmartRefreshDesktop = false;
            new LauncherRunnable(1, this).run();
        }
        applyDisplaySettings();
        // The list is copied and cleared before the callbacks run. A callback that re-adds itself
        // then waits for the next resume instead of running again now.
        ArrayList<Runnable> callbacks = new ArrayList<>(mOnResumeCallbacks);
        mOnResumeCallbacks.clear();
        for (Runnable callback : callbacks) {
            callback.run();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPaused = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        mAppWidgetHost.stopListening();
    }

    /** Home pressed while the launcher is in front brings the intent here. */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only a home intent counts as a home press. Other intents delivered here are ignored.
        if (Intent.ACTION_MAIN.equals(intent.getAction()) && intent.hasCategory(Intent.CATEGORY_HOME)
                && mHomePressedListener != null) {
            mHomePressedListener.onHomePressed();
        }
    }

    /** Back closes what is open, the top first, and shows the pages; on the pages it does nothing. */
    @Override
    public void onBackPressed() {
        // Closes one layer per press: a floating view, then the drawer or overview, then the
        // sidebar.
        AbstractFloatingView topView = AbstractFloatingView.getOpenView(AbstractFloatingView.TYPE_ALL, this);
        if (topView != null) {
            topView.close(true);
        } else if (isAppsViewVisible() || mWorkspace.mState != Workspace.STATE_NORMAL) {
            showWorkspace(null, true);
        } else if (mSlidingMenu != null && mSlidingMenu.isMenuShowing()) {
            mSlidingMenu.showContent(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        if (mSearchReceiver != null) {
            unregisterReceiver(mSearchReceiver);
            mSearchReceiver = null;
        }
        unregisterReceiver(mPackageReceiver);
        // A newer launcher may already have replaced the reference, and it is kept.
        if (sLauncher.get() == this) {
            sLauncher = new WeakReference<>(null);
        }
        LauncherAnimUtils.onDestroyActivity();
        // the model's folders outlive this activity: they let go of its folder views
        mWorkspace.mapOverItems(false, new FolderIconCleanupOperator());
        if (mBillingManager != null) {
            mBillingManager.endConnection();
        }
        mNetworkMonitor.unregister(this);
        // Undoes initialize(this) from onCreate.
        mModel.initialize(null);
    }

    /** Moves items on the pages and the dock, and drops them on the bar's targets. */
    private DragController mDragController;

    /**
     * The drag controller serves the workspace and the drag layer; the drop bar (remove,
     * uninstall) shows while an item is dragged, each target only for items it takes.
     */
    private void setupDragAndDrop() {
        mDragController = new DragController(this);
        mWorkspace.mDragController = mDragController;
        mDragLayer.setup(mDragController);
        mDragController.addDropTarget(mWorkspace);
        final ViewGroup bar = findViewById(R.id.drop_target_bar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            // Every child of the drop bar must be a ButtonDropTarget, or this cast throws.
            ButtonDropTarget target = (ButtonDropTarget) bar.getChildAt(i);
            mDragController.addDropTarget(target);
            mDragController.addDragListener(target);
        }
        // The bar is visible only for the duration of a drag.
        mDragController.addDragListener(new DragController.DragListener() {
            @Override
            public void onDragStart(DropTarget.DragObject dragObject, DragOptions options) {
                bar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDragEnd() {
                bar.setVisibility(View.GONE);
            }
        });
    }

    public DragLayer getDragLayer() {
        return mDragLayer;
    }

    @Override
    public Workspace getWorkspace() {
        return mWorkspace;
    }

    @Override
    public DeviceProfile getDeviceProfile() {
        return mDeviceProfile;
    }

    @Override
    public View.AccessibilityDelegate getAccessibilityDelegate() {
        return mAccessibilityDelegate;
    }

    public ModelWriter getModelWriter() {
        return mModelWriter;
    }

    public LauncherModel getModel() {
        return mModel;
    }

    CellLayout getHotseatLayout() {
        return mHotseatLayout;
    }

    public Hotseat getHotseat() {
        return mHotseat;
    }

    public SlidingMenu getSlidingMenu() {
        return mSlidingMenu;
    }

    public LauncherAppWidgetHost getAppWidgetHost() {
        return mAppWidgetHost;
    }

    public AllAppsContainerView getAppsView() {
        return mAppsView;
    }

    public boolean isAppsViewVisible() {
        // Reads the static state, not the drawer view's visibility.
        return mState == 2;
    }

    /** The dock for its container, else the workspace page of the screen. */
    public CellLayout getCellLayout(long container, long screenId) {
        if (container == Favorites.CONTAINER_HOTSEAT) {
            return mHotseatLayout;
        }
        return mWorkspace.getScreenWithId(screenId);
    }

    @Override
    public void bindItems(List<ItemInfo> workspaceItems, List<Long> screens) {
        // Everything is cleared first, so a repeated bind, such as after a theme change or a dock
        // choice, rebuilds the pages rather than adding duplicates.
        mWorkspace.removeAllWorkspaceScreens();
        mHotseatLayout.removeAllViews();
        LauncherApplication application = LauncherApplication.mInstance;
        if (application != null) {
            // The application's dock icon and dock folder maps are rebuilt from the same bind.
            application.getDockIcons().clear();
            application.getDockFolders().clear();
        }
        for (Long screenId : screens) {
            mWorkspace.insertNewWorkspaceScreen(screenId);
        }
        // The workspace always keeps at least one page, even with no stored screens.
        if (mWorkspace.getPageCount() == 0) {
            mWorkspace.insertNewWorkspaceScreen(0);
        }
        for (ItemInfo item : workspaceItems) {
            if (item instanceof FolderInfo) {
                FolderIcon folderIcon = FolderIcon.createFolderIcon(this, mWorkspace);
                folderIcon.applyFolderInfo(this, (FolderInfo) item);
                mWorkspace.addInScreen(folderIcon, item);
                continue;
            }
            if (item instanceof LauncherAppWidgetInfo) {
                bindAppWidget((LauncherAppWidgetInfo) item);
                continue;
            }
            // Item types other than folders, widgets and shortcuts are skipped.
            if (!(item instanceof ShortcutInfo)) {
                continue;
            }
            View view = createShortcut((ShortcutInfo) item);
            mWorkspace.addInScreen(view, item);
            // Keyed by rank; dock shortcuts without a bitmap are left out of the maps.
            if (item.container == Favorites.CONTAINER_HOTSEAT && application != null
                    && ((ShortcutInfo) item).iconBitmap != null) {
                application.getDockIcons().put(item.rank,
                        new BitmapDrawable(getResources(), ((ShortcutInfo) item).iconBitmap));
                application.getDockFolders().put(item.rank, false);
            }
        }
        mWorkspace.setCurrentPage(0);
        // Runs once per activity instance, on the first bind. Later binds, including those started
        // by dismissing a dock dialog, skip it.
        if (!mPendingTaskStarted) {
            mPendingTaskStarted = true;
            // the first run's bind only (the return from the usage-access prompt runs it again)
            if (PrefsHelper.getIsFirstRunWelcome(this)) {
                new LauncherRunnable(1, this).run();
            }
            // a dock slot with no default app and several to take it: the user picks the one it holds
            for (java.util.Map.Entry<String, ArrayList<AppInfo>> slot : mModel.mDockChoices.entrySet()) {
                // One dialog per undecided dock slot. Dismissing any of them restarts the loader,
                // which binds again.
                new androidx.appcompat.app.AlertDialog.Builder(this).setTitle(R.string.choose_dock_app)
                        .setAdapter(new Launcher$ChooseAppsListAdapter(this, slot.getValue()),
                                new Launcher$51(this, slot.getValue(), slot.getKey()))
                        .setOnDismissListener(dialog -> mModel.startLoader()).show();
            }
            // The rating prompt waits while any dock choice is open.
            if (mRatePromptDue && mModel.mDockChoices.isEmpty()) {
                showRatePrompt();
            }
        }
    }

    @Override
    public void bindAllApplications(ArrayList<AppInfo> apps) {
        // Kept as a copy for the search actions and resetComponentNameAppInfo.
        mApps.clear();
        mApps.addAll(apps);
        if (mAppsView != null) {
            mAppsView.mApps.setApps(apps);
            mAppsView.mApps.onAppsUpdated();
        }
        // the sidebar's favorites take their icons and intents from the loaded apps
        sendBroadcast(new Intent("action_update_sidebar").setPackage(getPackageName()));
    }

    /** An icon view for the shortcut, opening it on a tap. */
    public View createShortcut(ShortcutInfo info) {
        return createShortcut(mWorkspace, info);
    }

    /** An icon view for the shortcut, made for the given parent (a page, the dock or a folder). */
    public View createShortcut(ViewGroup parent, ShortcutInfo info) {
        BubbleTextView view = (BubbleTextView) LayoutInflater.from(this)
                .inflate(R.layout.app_icon, parent, false);
        view.applyFromShortcutInfo(info, false);
        view.applyBadgeState(info, false);
        // Only dock icons follow the dock label setting; other icons keep their default.
        if (info.container == Favorites.CONTAINER_HOTSEAT) {
            view.setTextVisibility(LauncherPrefs.getBooleanCustomDefault(this, "pref_dock_show_label",
                    getResources().getBoolean(R.bool.show_app_name)));
        }
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // In the overview, tapping a page returns to the workspace instead of opening anything.
        if (v instanceof CellLayout && mWorkspace.mState == Workspace.STATE_OVERVIEW) {
            showWorkspace(null, true);
            return;
        }
        if (v instanceof FolderIcon) {
            ((FolderIcon) v).mFolder.animateOpen();
            return;
        }
        Intent intent = tag instanceof ItemInfo ? ((ItemInfo) tag).getIntent() : null;
        if (intent != null) {
            startActivitySafely(v, intent);
        }
    }

    public boolean startActivitySafely(View v, Intent intent) {
        // NEW_TASK is needed because a tap launches other apps into their own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // a locked app asks for the app lock's pattern first; onActivityResult starts it
        if (com.torrovex.launcher.applock.AppLockActivity.askUnlock(this, intent,
                v != null && v.getTag() instanceof ItemInfoWithIcon ? ((ItemInfoWithIcon) v.getTag()).iconBitmap : null)) {
            // The app lock has taken over, and the launch happens in onActivityResult after
            // unlocking.
            return false;
        }
        try {
            startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Long presses are ignored while the first-run guide is playing.
        if (isShowTeachingView) {
            return false;
        }
        // held on the background of a page: the overview (R.string.cing_hold_background_explain)
        if (v instanceof CellLayout && v.getParent() == mWorkspace && mWorkspace.mState == Workspace.STATE_NORMAL) {
            v.performHapticFeedback(android.view.HapticFeedbackConstants.LONG_PRESS);
            showOverviewMode(true);
            return true;
        }
        Object tag = v.getTag();
        if (tag instanceof ItemInfo) {
            v.performHapticFeedback(android.view.HapticFeedbackConstants.LONG_PRESS);
            if (tag instanceof LauncherAppWidgetInfo) {
                return mWorkspace.showQuickAction(v, (LauncherAppWidgetInfo) tag);
            }
            com.torrovex.launcher.popup.PopupContainerWithArrow popup = null;
            if (v instanceof BubbleTextView) {
                popup = com.torrovex.launcher.popup.PopupContainerWithArrow.showForIcon((BubbleTextView) v);
            } else if (v instanceof com.torrovex.launcher.folder.FolderIcon) {
                popup = com.torrovex.launcher.popup.PopupContainerWithArrow.showForFolder((com.torrovex.launcher.folder.FolderIcon) v);
            }
            ItemInfo info = (ItemInfo) tag;
            // Only items on the pages or in the dock can be dragged. Items elsewhere get just the
            // popup.
            if ((info.container == Favorites.CONTAINER_DESKTOP || info.container == Favorites.CONTAINER_HOTSEAT)
                    && !mDragController.isDragging()) {
                // With the desktop lock on and UIUtils.isUnlockOver5Minute() true, no drag starts.
                // The lock dialog shows only when no popup opened.
                if (LauncherPrefs.getBooleanCustomDefault(this, "ui_desktop_lock_desktop", false)
                        && com.torrovex.launcher.util.UIUtils.isUnlockOver5Minute()) {
                    if (popup == null) {
                        com.torrovex.launcher.util.UIUtils.showDesktopLockDialog(this);
                    }
                } else {
                    // with the popup open the drag waits until the finger moves (long press, then move)
                    DragOptions options = new DragOptions();
                    if (popup != null) {
                        options.preDragCondition = popup.createPreDragCondition();
                    }
                    mWorkspace.startDrag(new CellLayout.CellInfo(v, info), options);
                }
            }
            // The press counts as handled even when neither a popup nor a drag started.
            return true;
        }
        return false;
    }

    /** Starts the app or shortcut the view stands for. */
    public void startAppShortcutOrInfoActivity(View v) {
        Object tag = v.getTag();
        Intent intent = tag instanceof ItemInfo ? ((ItemInfo) tag).getIntent() : null;
        if (intent == null) {
            throw new IllegalArgumentException("Input must have a valid intent");
        }
        // Launches are reported to the drawer only for drawer apps that actually started.
        if (startActivitySafely(v, intent) && tag instanceof AppInfo && mAppsView != null) {
            mAppsView.onAppLaunched(((AppInfo) tag).componentName);
        }
    }

    /** The view's place on the screen. */
    public static Rect getViewBounds(View v) {
        int[] pos = new int[2];
        v.getLocationOnScreen(pos);
        // Screen coordinates, not coordinates within the parent.
        return new Rect(pos[0], pos[1], pos[0] + v.getWidth(), pos[1] + v.getHeight());
    }

    /** Options that open an activity growing out of the view. */
    public Bundle getActivityLaunchOptions(View v) {
        if (v == null) {
            return null;
        }
        // Scales up from the view's top-left over its measured size. A null view gives no options.
        return ActivityOptions.makeScaleUpAnimation(v, 0, 0, v.getMeasuredWidth(), v.getMeasuredHeight()).toBundle();
    }

    /** Runs the callback the next time the launcher comes to the front. */
    public void addOnResumeCallback(Runnable callback) {
        // a callback already waiting for the resume runs once
        if (!mOnResumeCallbacks.contains(callback)) {
            mOnResumeCallbacks.add(callback);
        }
    }

    /** Takes the item's view off its page or the dock and, when asked, out of the database. */
    public boolean removeItem(View v, ItemInfo itemInfo, boolean deleteFromDb) {
        if (itemInfo == null) {
            return false;
        }
        // If no layout matches, the view stays where it is, but a requested database delete still
        // happens.
        CellLayout layout = getCellLayout(itemInfo.container, itemInfo.screenId);
        if (v != null && layout != null) {
            layout.removeView(v);
        }
        if (deleteFromDb) {
            getModelWriter().deleteItemFromDatabase(itemInfo);
        }
        return true;
    }

    /** Gives the app's icon and title anew in the drawer's list and on the items showing it. */
    public void resetComponentNameAppInfo(ComponentName cn, Bitmap icon, String title) {
        for (AppInfo app : mApps) {
            // Only entries in mApps change here. A null icon or title keeps the current one.
            if (cn.equals(app.componentName)) {
                if (icon != null) {
                    app.iconBitmap = icon;
                }
                if (title != null) {
                    app.title = title;
                }
            }
        }
    }

    /** Shows the drawer of apps. */
    public void showAppsView(boolean animated, boolean updatePredictedApps) {
        if (mAppsView == null) {
            return;
        }
        // The state is set before the view shows, so isAppsViewVisible() is true even during the
        // fade.
        mState = 2;
        mAppsView.setVisibility(View.VISIBLE);
        if (animated) {
            // Fades in from fully transparent over 200 ms.
            mAppsView.setAlpha(0f);
            mAppsView.animate().alpha(1f).setDuration(200).start();
        }
    }

    /** Shows the pages small, with the overview's wallpapers, widgets and settings below them. */
    public void showOverviewMode(boolean animated) {
        mStateTransitionAnimation.animateToState(mWorkspace.mState, Workspace.STATE_OVERVIEW, animated, mOverviewPanel);
    }

    private ViewGroup mOverviewPanel;
    private WorkspaceStateTransitionAnimation mStateTransitionAnimation;

    /** The overview's buttons: the store's wallpapers, the widgets list, the launcher's settings. */
    private void setupOverviewPanel() {
        mOverviewPanel = findViewById(R.id.overview_panel);
        mStateTransitionAnimation = new WorkspaceStateTransitionAnimation(this, mWorkspace);
        findViewById(R.id.wallpaper_button).setOnClickListener(
                v -> com.welrovan.theme.store.KKStoreTabHostActivity.start(this, "WALLPAPER", false));
        findViewById(R.id.widget_button).setOnClickListener(v -> {
            showWorkspace(null, false);
            com.torrovex.launcher.model.WidgetsModel widgets = mModel.mBgWidgetsModel;
            // The widget list is loaded on demand the first time it is found empty.
            if (widgets.mWidgetsList.isEmpty()) {
                widgets.update(this, null);
            }
            ((com.torrovex.launcher.widget.WidgetsBottomSheet) getLayoutInflater().inflate(
                    R.layout.widgets_bottom_sheet, mDragLayer, false)).populateAndShow(widgets);
        });
        findViewById(R.id.settings_button).setOnClickListener(
                v -> startActivity(new Intent(this, com.torrovex.launcher.setting.SettingsActivity.class)));
    }

    /** Back to the workspace after a drop made in the spring-loaded state. */
    public void exitSpringLoadedDragModeDelayed(int delay, final Runnable onCompleteRunnable, boolean successfulDrop) {
        // After a successful drop the reset waits the given delay; otherwise it runs on the next
        // frame.
        mWorkspace.postDelayed(() -> {
            mWorkspace.mState = Workspace.STATE_NORMAL;
            mWorkspace.setScaleX(1f);
            mWorkspace.setScaleY(1f);
            mState = 1;
            if (onCompleteRunnable != null) {
                onCompleteRunnable.run();
            }
        }, successfulDrop ? delay : 0);
    }

    /** Opens the system's voice search. */
    public void startVoice() {
        Intent intent = new Intent(android.speech.RecognizerIntent.ACTION_WEB_SEARCH);
        // With no view, the lock check has no icon to show.
        startActivitySafely(null, intent);
    }

    /** Lays a blurred copy of the launcher over it, for a view to be shown in front. */
    public LauncherRootBlurView addBlurWorkspace() {
        // One blur view at a time. Later calls return the existing one until removeBlurWorkspace
        // runs.
        if (mBlurView == null) {
            mBlurView = new LauncherRootBlurView(this);
            // The snapshot is drawn at 1/8 size, so a 1080 × 2400 layer becomes 135 × 300. The
            // max(1) keeps the size valid before layout, when the width is 0.
            Bitmap shot = Bitmap.createBitmap(Math.max(1, mDragLayer.getWidth() / 8),
                    Math.max(1, mDragLayer.getHeight() / 8), Bitmap.Config.ARGB_8888);
            android.graphics.Canvas canvas = new android.graphics.Canvas(shot);
            canvas.scale(1 / 8f, 1 / 8f);
            mDragLayer.draw(canvas);
            mBlurView.setBlurBackground(new BitmapDrawable(getResources(), shot));
            mDragLayer.addView(mBlurView, new DragLayer.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return mBlurView;
    }

    /** Fades the blurred copy out and takes it away. */
    public void removeBlurWorkspace() {
        LauncherRootBlurView view = mBlurView;
        // The field is cleared at once, so a new blur can be made while the old one is still
        // fading out.
        mBlurView = null;
        if (view != null) {
            view.animate().alpha(0f).setDuration(200).setListener(new Launcher$50(this, view)).start();
        }
    }

    /** Icons and titles are made again from the theme now chosen, and the home screen bound anew. */
    public static void applyThemeChange() {
        Launcher launcher = sLauncher.get();
        // Falls back to the application context when no launcher is running. The method does
        // nothing when neither exists.
        Context context = launcher != null ? launcher : LauncherApplication.getContext();
        if (context == null) {
            return;
        }
        LauncherAppState app = LauncherAppState.getInstance(context);
        // The icon cache is reloaded before the loader restarts, so the bind picks up icons from
        // the new theme.
        app.reloadIconCache();
        app.getModel().startLoader();
    }

    /** Asks the system to connect the notification listener again, when the user allowed it. */
    public static void registerNotificationListener(Launcher launcher) {
        // requestRebind exists from API 24 and is needed only while no listener is connected.
        if (Build.VERSION.SDK_INT >= 24 && NotificationListener.getInstanceIfConnected() == null) {
            try {
                NotificationListenerService.requestRebind(new ComponentName(launcher, NotificationListener.class));
            } catch (RuntimeException e) {
                // not allowed to read notifications
            }
        }
    }

    /** Darkens the desktop by the chosen share when the overlay is on, else clears it. */
    public static void updateDarkerOverlay(Launcher launcher) {
        View overlay = launcher.findViewById(R.id.darker_overlay);
        if (overlay == null) {
            return;
        }
        android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(launcher);
        if (prefs.getBoolean("pref_desktop_darker_overlay_enable", false)) {
            // The share is clamped to 0–100 and scaled to alpha with integer math. For example, 20
            // becomes 20 × 255 / 100 = 51.
            int opacity = Math.max(0, Math.min(100, prefs.getInt("pref_desktop_darker_overlay", 20)));
            overlay.setBackgroundColor(Color.argb(opacity * 255 / 100, 0, 0, 0));
        } else {
            overlay.setBackgroundColor(0);
        }
    }

    /**
     * The desktop settings' status bar (hidden; transparent, else the system's translucent bar,
     * whose icons may then be dark) and the theme settings' rotation.
     */
    void applyDisplaySettings() {
        android.view.Window window = getWindow();
        boolean transparent = LauncherPrefs.getBooleanCustomDefault(this, "pref_desktop_transparent_notification_bar", true);
        if (LauncherPrefs.getBooleanCustomDefault(this, "pref_desktop_hide_notification_bar", false)) {
            window.addFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (transparent) {
            app.launcher.helpers.StatusBarUtils.setTransparentStatusBar(window);
        } else {
            window.addFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // Dark status-bar icons apply only to the translucent bar, never to the transparent one.
        app.launcher.helpers.StatusBarUtils.setLightStatusBar(window.getDecorView(), !transparent
                && LauncherPrefs.getBooleanCustomDefault(this, "pref_desktop_dark_icons", false));
        // With rotation off, the launcher ignores the sensor but still follows the user's
        // orientation.
        setRequestedOrientation(LauncherPrefs.getBooleanCustomDefault(this, "pref_allowRotation",
                Utilities.getAllowRotationDefaultValue(this)) ? android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                : android.content.pm.ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
    }

    /** How many times the rating prompt was answered. */
    public static int getPromptCount() {
        Context context = LauncherApplication.getContext();
        // Returns 0 when no application context exists.
        return context == null ? 0 : PreferenceManager.getDefaultSharedPreferences(context).getInt(PREF_PROMPT_COUNT, 0);
    }

    public static void setPromptCount(int count) {
        Context context = LauncherApplication.getContext();
        if (context != null) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(PREF_PROMPT_COUNT, count).apply();
        }
    }

    /**
     * At most once a day: Prime users are asked to rate the app (Launcher$52, later Launcher$53),
     * the others get the rate-for-Prime dialog, which grants nothing.
     */
    private void showRatePrompt() {
        // True when no rating time was ever stored; read before the interval check runs.
        boolean firstTime = !PreferenceManager.getDefaultSharedPreferences(this).contains("pref_launcher_rate_time");
        if (!theme.util.WallpaperUtils.shouldRemindAfterInterval(this, "pref_launcher_rate_time")) {
            return;
        }
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this)
                .setTitle(R.string.pref_rate_title).setMessage(R.string.rate_five_star);
        if (com.torrovex.launcher.util.OsUtil.isPrimeUser(this)) {
            builder.setPositiveButton(R.string.rate_dialog_button_text, new Launcher$52(this, "market://details?id=" + getPackageName()))
                    .setNegativeButton(R.string.later, new Launcher$53());
        } else {
            builder.setPositiveButton(R.string.rate_dialog_button_text, (d, w) -> new app.purchase.PositiveClickListener(this, firstTime).onClick(null))
                    .setNegativeButton(R.string.later, (d, w) -> new app.purchase.DialogClickListener(this, firstTime).onClick(null));
        }
        builder.show();
    }

    /** Work left for after the first bind: the common apps take the place of the default ones. */
    public static void runPendingTask(Launcher launcher) {
        // Runs on the model's worker thread, not the UI thread.
        new android.os.Handler(LauncherModel.sWorkerThread.getLooper()).post(new ShortcutFilterRunnable(launcher));
    }

    // used by home
    /**
     * Puts the widget's view on its page: a bound app widget gets its host view, one without a
     * valid id a pending view that waits for it.
     */
    public void bindAppWidget(LauncherAppWidgetInfo item) {
        View view;
        // A negative id skips the provider lookup, so it leads to a pending view unless the widget
        // is custom.
        android.appwidget.AppWidgetProviderInfo provider = item.appWidgetId >= 0
                ? android.appwidget.AppWidgetManager.getInstance(this).getAppWidgetInfo(item.appWidgetId) : null;
        CustomAppWidget custom = null;
        // Matched by class name against the provider. If several match, the last one wins.
        for (CustomAppWidget widget : com.torrovex.launcher.model.WidgetsModel.getCustomWidgets()) {
            if (item.isCustomWidget() && item.providerName != null
                    && widget.getClass().getName().equals(item.providerName.getClassName())) {
                custom = widget;
            }
        }
        if (custom != null) {
            // the launcher's own widget: its layout, keyed in widget_cfg_pref_name by its widget id
            // inside a host view, as the quick menu listeners read it (getChildAt(0))
            view = new LauncherAppWidgetHostView(this);
            View content = getLayoutInflater().inflate(custom.getWidgetLayout(), (ViewGroup) view, false);
            ((ViewGroup) view).addView(content);
            if (content instanceof com.torrovex.launcher.widget.custom.BasicWidget) {
                ((com.torrovex.launcher.widget.custom.BasicWidget) content).setAppWidget(item.appWidgetId);
            }
        } else if (provider == null) {
            view = new PendingAppWidgetHostView(this, item);
        } else {
            view = mAppWidgetHost.createView(this, item.appWidgetId, provider);
        }
        // The tag is how onLongClick and the quick menu find the widget's info.
        view.setTag(item);
        view.setOnLongClickListener(this);
        mWorkspace.addInScreen(view, item);
    }

    /** The drawer laid into the launcher's layout, wherever it sits below the root; null if none. */
    private static AllAppsContainerView findAppsView(ViewGroup root) {
        // Depth-first in child order; the first drawer found is returned.
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof AllAppsContainerView) {
                return (AllAppsContainerView) child;
            }
            if (child instanceof ViewGroup) {
                AllAppsContainerView found = findAppsView((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Back to the pages from the drawer or the overview, then the callback runs. */
    public void showWorkspace(Runnable onCompleteRunnable, boolean animated) {
        // The state goes back to the workspace before any animation starts.
        mState = 1;
        if (mAppsView != null && mAppsView.getVisibility() == View.VISIBLE) {
            if (animated) {
                final View appsView = mAppsView;
                appsView.animate().alpha(0f).setDuration(200)
                        .withEndAction(() -> appsView.setVisibility(View.GONE)).start();
            } else {
                mAppsView.setVisibility(View.GONE);
            }
        }
        mStateTransitionAnimation.animateToState(mWorkspace.mState, Workspace.STATE_NORMAL, animated, mOverviewPanel);
        // The callback runs right away, not after the drawer's fade ends.
        if (onCompleteRunnable != null) {
            onCompleteRunnable.run();
        }
    }

    /** Takes the apps the user hid (pref_hide_apps, package names split by ';') out of the list. */
    public static void hideAndPfolderAppIfNeeds(Context context, ArrayList<AppInfo> apps) {
        String hidden = app.launcher.helpers.PrefsHelper.getHideAppsPkg(context);
        if (apps == null || android.text.TextUtils.isEmpty(hidden)) {
            return;
        }
        Set<String> packages = new HashSet<>();
        // Empty pieces, as in "a;;b;", are skipped, leaving {a, b}.
        for (String pkg : hidden.split(";")) {
            if (!pkg.isEmpty()) {
                packages.add(pkg);
            }
        }
        apps.removeIf(info -> info.componentName != null && packages.contains(info.componentName.getPackageName()));
    }

    private final com.torrovex.launcher.logging.UserEventDispatcher mUserEventDispatcher =
            new com.torrovex.launcher.logging.UserEventDispatcher();

    /** The launcher now in front, or null when none is running. */
    public static Launcher getRunningLauncher() {
        return sLauncher.get();
    }

    /** Times how long the user stays in a container (a folder, the drawer). */
    public com.torrovex.launcher.logging.UserEventDispatcher getUserEventDispatcher() {
        return mUserEventDispatcher;
    }

    /** The request with which the sidebar's favorites card picks its apps (ChoseAppsActivity). */
    static final int REQUEST_PICK_SIDEBAR_FAVORITES = 3003;
    /** The request with which the compose clock's photo frame picks its picture. */
    public static final int REQUEST_PICK_PHOTO = 3004;
    private PopupDataProvider mPopupDataProvider;

    /** Notification badges and long-press shortcuts of the items. */
    public PopupDataProvider getPopupDataProvider() {
        return mPopupDataProvider;
    }

    /**
     * Redraws the badges of the icons whose package is in updatedBadges, then the badges of the
     * folders holding them.
     */
    public void updateIconBadges(final Set<PackageUserKey> updatedBadges) {
        // Badge views are touched only on the UI thread.
        runOnUiThread(() -> {
            if (mWorkspace == null) {
                return;
            }
            HashSet<Long> folderIds = new HashSet<>();
            // The first pass collects the ids of folders holding updated icons, and the second
            // redraws those folders, so the order matters.
            mWorkspace.mapOverItems(true, new BadgeUpdateOperator(new PackageUserKey(null), updatedBadges,
                    new String[0], folderIds));
            mWorkspace.mapOverItems(false, new FolderBadgeOperator(mWorkspace, folderIds));
        });
    }

    /** The apps picked for the sidebar's favorites card go to the sidebar, which saves them. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1101: the pattern asked before the hidden apps (gesture action 1) was drawn right.
        if (requestCode == 1101 && resultCode == RESULT_OK) {
            HideAppsShowActivity.startActivity(this);
        }
        if (requestCode == REQUEST_PICK_PHOTO && resultCode == RESULT_OK && data != null && data.getData() != null
                && customClockWeatherWidgetView != null) {
            customClockWeatherWidgetView.onPhotoSelect(data.getData());
        }
        // The app waiting behind the lock comes from AppLockActivity and may be null.
        if (requestCode == com.torrovex.launcher.applock.AppLockActivity.REQUEST_UNLOCK_APP && resultCode == RESULT_OK) {
            Intent app = com.torrovex.launcher.applock.AppLockActivity.onUnlocked(this);
            if (app != null) {
                startActivitySafely(null, app);
            }
        }
        if (requestCode == REQUEST_PICK_SIDEBAR_FAVORITES && resultCode == RESULT_OK && data != null) {
            ArrayList<ComponentName> apps = data.getParcelableArrayListExtra("intent_key_apps");
            androidx.fragment.app.Fragment menu = getSupportFragmentManager().findFragmentById(R.id.sidebar_menu_frame);
            // Only applied when the sidebar fragment and its view exist; otherwise the pick is
            // dropped.
            if (apps != null && menu instanceof SampleListFragment && ((SampleListFragment) menu).sidebarView != null) {
                ((SampleListFragment) menu).sidebarView.setFavorites(apps);
            }
        }
    }

    // used by side
    /** The search bar, the QSB and the search gesture open the launcher's own search screen. */
    @Override
    public void startSearch(String initialQuery, boolean selectInitialQuery, Bundle appSearchData,
            boolean globalSearch) {
        // The query and search arguments are not passed on.
        startActivity(new Intent(this, com.example.search.SearchActivity.class));
    }

    /** First run: the terms screen covers the desktop until Go (quick setting, request 28) or Exit. */
    private void showTermsView() {
        ViewGroup content = findViewById(android.R.id.content);
        LauncherLoadingTermsView terms = (LauncherLoadingTermsView) getLayoutInflater()
                .inflate(R.layout.launcher_loading_terms, content, false);
        terms.setLauncher(this);
        terms.setBrother(mDragLayer);
        content.addView(terms);
    }

    /** The first-run guide over the home screen, shown once: the flag is cleared as it starts. */
    private void showTeachingView() {
        mTeachView = (TeachingView) getLayoutInflater().inflate(R.layout.teaching_view, mDragLayer, false);
        ((ViewGroup) mLauncherView).addView(mTeachView);
        isShowTeachingView = true;
        // The flag is cleared before the guide plays, so leaving midway does not show it again.
        LauncherPrefs.putBoolean(this, "pref_first_run_guide", false);
        mTeachView.init();
        mTeachView.initOnClickListener();
        mTeachView.playTeaching();
    }

    /**
     * Wraps the launcher's content in a sliding menu whose menu is the sidebar panel
     * (SampleListFragment), telling the fragment when the menu opens and closes.
     */
    public void attachSlidingMenu(android.view.ViewGroup content, int menuContainerId) {
        com.torrovex.launcher.slidingmenu.lib.SlidingMenu slidingMenu = new com.torrovex.launcher.slidingmenu.lib.SlidingMenu(this);
        android.widget.FrameLayout menuFrame = new android.widget.FrameLayout(this);
        // The id lets the fragment transaction and findFragmentById in onActivityResult find the
        // menu frame.
        menuFrame.setId(menuContainerId);
        android.view.ViewGroup parent = (android.view.ViewGroup) content.getParent();
        // Keeps the content's position among its siblings when the sliding menu takes its place.
        int index = parent.indexOfChild(content);
        parent.removeView(content);
        slidingMenu.setContent(content);
        slidingMenu.setMenu(menuFrame);
        parent.addView(slidingMenu, index, new android.view.ViewGroup.LayoutParams(-1, -1));
        com.torrovex.launcher.slidingmenu.SampleListFragment fragment = new com.torrovex.launcher.slidingmenu.SampleListFragment();
        // commitNow attaches the fragment before the listeners are set and before this method
        // returns.
        getSupportFragmentManager().beginTransaction().replace(menuContainerId, fragment).commitNow();
        slidingMenu.setOnOpenedListener(fragment::onSlidMenuOpened);
        slidingMenu.setOnClosedListener(fragment::onSlidMenuClosed);
        mSlidingMenu = slidingMenu;
        com.torrovex.launcher.slidingmenu.BaseActivity.isSideBar = true;
    }

    // used by interact
    /** The widgets the package offers, or null when it offers none. */
    public java.util.List<android.appwidget.AppWidgetProviderInfo> getWidgetsForPackageUser(com.torrovex.launcher.util.PackageUserKey packageUserKey) {
        java.util.ArrayList<android.appwidget.AppWidgetProviderInfo> widgets = new java.util.ArrayList<>();
        android.appwidget.AppWidgetManager manager = android.appwidget.AppWidgetManager.getInstance(this);
        if (manager == null || packageUserKey == null) {
            return null;
        }
        for (android.appwidget.AppWidgetProviderInfo info : manager.getInstalledProviders()) {
            // Matches by package name only.
            if (info.provider != null && info.provider.getPackageName().equals(packageUserKey.mPackageName)) {
                widgets.add(info);
            }
        }
        // Null, not an empty list, when the package offers no widgets.
        return widgets.isEmpty() ? null : widgets;
    }

    // used by widgets
    /** The compose clock widget waiting for a photo to be picked for its frame, if any. */
    public com.torrovex.launcher.widget.custom.ComposeClockWeatherWidgetView customClockWeatherWidgetView;
    // used by interact
    /**
     * Puts the item picked from the widget list at the cell: a custom widget at once, an app
     * widget once its id is bound; when the launcher may not bind it, the system asks the user
     * first and the widget comes only if allowed.
     */
    public void addPendingItem(PendingAddItemInfo info, long container, long screenId, int[] cell,
                               int spanX, int spanY) {
        info.container = container;
        info.screenId = screenId;
        // A null cell leaves the item's previous cell.
        if (cell != null) {
            info.cellX = cell[0];
            info.cellY = cell[1];
        }
        info.spanX = spanX;
        info.spanY = spanY;
        switch (info.itemType) {
            case Favorites.ITEM_TYPE_CUSTOM_APPWIDGET: {
                // a host id of its own, with no bind (as the flip sheet adds one)
                LauncherAppWidgetInfo custom = new LauncherAppWidgetInfo(info.provider, Favorites.ITEM_TYPE_CUSTOM_APPWIDGET);
                custom.appWidgetId = mAppWidgetHost.allocateAppWidgetId();
                completeAddAppWidget(custom, info);
                break;
            }
            case Favorites.ITEM_TYPE_APPWIDGET: {
                final int appWidgetId = mAppWidgetHost.allocateAppWidgetId();
                android.appwidget.AppWidgetManager manager = android.appwidget.AppWidgetManager.getInstance(this);
                // Binds without asking when the launcher is permitted to; otherwise the system's
                // bind screen asks the user.
                if (manager.bindAppWidgetIdIfAllowed(appWidgetId, info.provider)) {
                    completeAddAppWidget(new LauncherAppWidgetInfo(appWidgetId, info.provider), info);
                    break;
                }
                final PendingAddItemInfo pending = info;
                // The array lets the result callback unregister its own launcher. The key is
                // unique per widget id.
                final androidx.activity.result.ActivityResultLauncher<Intent>[] bind = new androidx.activity.result.ActivityResultLauncher[1];
                bind[0] = getActivityResultRegistry().register("bind_widget_" + appWidgetId,
                        new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), result -> {
                            bind[0].unregister();
                            if (result.getResultCode() == RESULT_OK) {
                                completeAddAppWidget(new LauncherAppWidgetInfo(appWidgetId, pending.provider), pending);
                            } else {
                                // A refused bind frees the allocated id.
                                mAppWidgetHost.deleteAppWidgetId(appWidgetId);
                            }
                        });
                Intent intent = new Intent(android.appwidget.AppWidgetManager.ACTION_APPWIDGET_BIND);
                intent.putExtra(android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                intent.putExtra(android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, info.provider);
                bind[0].launch(intent);
                break;
            }
            default:
                // Only the two widget types are accepted here.
                throw new IllegalStateException("Unknown item type: " + info.itemType);
        }
    }

    /** Stores the new widget at the pending item's place and shows it there. */
    private void completeAddAppWidget(LauncherAppWidgetInfo item, PendingAddItemInfo pending) {
        item.spanX = pending.spanX;
        item.spanY = pending.spanY;
        item.title = pending.title;
        getModelWriter().addItemToDatabase(item, pending.container, pending.screenId, pending.cellX, pending.cellY);
        bindAppWidget(item);
        mWorkspace.mDeferRemoveExtraEmptyScreen = false;
        Workspace.resetPendingState(mWorkspace);
    }

    /**
     * A newly installed app: once the model has loaded it, its first activity goes on the first
     * free cell as the search screen's send-to-desktop puts it.
     */
    private void onPackageAdded(final String pkg) {
        mModel.startLoader();
        // The lookup goes through the worker thread and then runs on the UI thread, where mApps is
        // read. A package not yet in mApps is ignored.
        new android.os.Handler(LauncherModel.sWorkerThread.getLooper()).post(() -> runOnUiThread(() -> {
            for (AppInfo app : new ArrayList<>(mApps)) {
                if (app.componentName.getPackageName().equals(pkg)) {
                    onSearchAction(new Intent(getPackageName() + ".ACTION_SEND_TO_DESKTOP")
                            .putExtra("componentName", app.componentName));
                    return;
                }
            }
        }));
    }

    /**
     * The search screen's app actions: send-to-desktop (the component as its toString) puts the
     * app's icon on the first free cell of the pages; positioning (the component) opens the
     * drawer at the app.
     */
    void onSearchAction(Intent intent) {
        Object extra = intent.getExtras() == null ? null : intent.getExtras().get("componentName");
        ComponentName cn = extra instanceof ComponentName ? (ComponentName) extra : null;
        // The string form is ComponentName.toString(), for example "ComponentInfo{a.b/a.b.Main}".
        // Stripping the prefix and the closing brace leaves "a.b/a.b.Main" for
        // unflattenFromString.
        if (extra instanceof String && ((String) extra).startsWith("ComponentInfo{")) {
            String flat = (String) extra;
            cn = ComponentName.unflattenFromString(flat.substring("ComponentInfo{".length(), flat.length() - 1));
        }
        AppInfo app = null;
        // If several entries match, the last one wins; no match ends the action.
        for (AppInfo candidate : mApps) {
            if (candidate.componentName != null && candidate.componentName.equals(cn)) {
                app = candidate;
            }
        }
        if (app == null) {
            return;
        }
        if (intent.getAction().endsWith(".ACTION_SEND_TO_DESKTOP")) {
            InvariantDeviceProfile idp = LauncherAppState.getInstance(this).getInvariantDeviceProfile();
            long screenId = -1;
            long lastScreen = -1;
            int cellX = 0;
            int cellY = 0;
            // Pages are scanned in order and cells row by row. With 4 columns, cell 6 is (2, 1).
            for (int page = 0; page < mWorkspace.getPageCount() && screenId == -1; page++) {
                long id = mWorkspace.getScreenIdForPageIndex(page);
                CellLayout layout = mWorkspace.getScreenWithId(id);
                lastScreen = Math.max(lastScreen, id);
                for (int cell = 0; layout != null && cell < idp.numRows * idp.numColumns; cell++) {
                    if (!layout.isOccupied(cell % idp.numColumns, cell / idp.numColumns)) {
                        screenId = id;
                        cellX = cell % idp.numColumns;
                        cellY = cell / idp.numColumns;
                        break;
                    }
                }
            }
            // If every page is full, the app goes to a screen id one past the highest seen.
            if (screenId == -1) {
                screenId = lastScreen + 1;
            }
            ShortcutInfo item = app.makeShortcut();
            getModelWriter().addItemToDatabase(item, Favorites.CONTAINER_DESKTOP, screenId, cellX, cellY);
            mWorkspace.addInScreen(createShortcut(item), item);
        } else if (mAppsView != null) {
            showAppsView(true, false);
            ArrayList<AppInfo> sorted = new ArrayList<>(mApps);
            // As for the letter ruler, drawer folders come first and the apps in them are not listed.
            sorted.removeAll(mAppsView.mApps.getDrawerFolderFilterApp());
            java.util.Collections.sort(sorted, mAppsView.mAppsCustomizePagedView.getComparatorForSortMode());
            // The drawer position is the number of drawer folders plus the app's index in the
            // sorted list. With 2 folders and the app at index 5, that is 7.
            mAppsView.mAppsCustomizePagedView.jumpToPositionForLetterInApps(
                    mAppsView.mApps.getDrawerFolderInfo().size() + sorted.indexOf(app), 1);
        }
    }
}
