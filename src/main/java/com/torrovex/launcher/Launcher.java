package com.torrovex.launcher;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.torrovex.launcher.LauncherSettings.Favorites;
import com.torrovex.launcher.dragndrop.DragLayer;
import com.torrovex.launcher.model.ModelWriter;
import com.torrovex.launcher.pageindicators.PageIndicatorDots;
import com.torrovex.launcher.setting.LauncherPrefs;
import com.welrovan.oreo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen: the workspace pages and the dock, filled from the launcher's model.
 */
public class Launcher extends AppCompatActivity implements LauncherModel.Callbacks, View.OnClickListener {
    public Workspace mWorkspace;
    public DragLayer mDragLayer;
    private CellLayout mHotseatLayout;
    private PageIndicatorDots mPageIndicator;

    private LauncherModel mModel;
    private DeviceProfile mDeviceProfile;
    private ModelWriter mModelWriter;
    private final ArrayList<AppInfo> mApps = new ArrayList<>();

    /** The launcher that the context belongs to. */
    public static Launcher getLauncher(Context context) {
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
        mModel.initialize(this);

        setContentView(R.layout.launcher);
        mDragLayer = findViewById(R.id.drag_layer);
        mWorkspace = findViewById(R.id.workspace);
        mPageIndicator = findViewById(R.id.page_indicator);
        mWorkspace.mPageIndicator = mPageIndicator;
        mHotseatLayout = findViewById(R.id.layout);
        mHotseatLayout.setGridSize(app.getInvariantDeviceProfile().numHotseatIcons, 1);

        mModel.startLoader();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mModel.initialize(null);
    }

    public DragLayer getDragLayer() {
        return mDragLayer;
    }

    public Workspace getWorkspace() {
        return mWorkspace;
    }

    public DeviceProfile getDeviceProfile() {
        return mDeviceProfile;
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

    /** The dock for its container, else the workspace page of the screen. */
    public CellLayout getCellLayout(long container, long screenId) {
        if (container == Favorites.CONTAINER_HOTSEAT) {
            return mHotseatLayout;
        }
        return mWorkspace.getScreenWithId(screenId);
    }

    @Override
    public void bindItems(List<ItemInfo> workspaceItems, List<Long> screens) {
        mWorkspace.removeAllWorkspaceScreens();
        mHotseatLayout.removeAllViews();
        LauncherApplication application = LauncherApplication.mInstance;
        if (application != null) {
            application.getDockIcons().clear();
            application.getDockFolders().clear();
        }
        for (Long screenId : screens) {
            mWorkspace.insertNewWorkspaceScreen(screenId);
        }
        if (mWorkspace.getPageCount() == 0) {
            mWorkspace.insertNewWorkspaceScreen(0);
        }
        for (ItemInfo item : workspaceItems) {
            if (!(item instanceof ShortcutInfo)) {
                continue;
            }
            View view = createShortcut((ShortcutInfo) item);
            mWorkspace.addInScreen(view, item);
            if (item.container == Favorites.CONTAINER_HOTSEAT && application != null
                    && ((ShortcutInfo) item).iconBitmap != null) {
                application.getDockIcons().put(item.rank,
                        new BitmapDrawable(getResources(), ((ShortcutInfo) item).iconBitmap));
                application.getDockFolders().put(item.rank, false);
            }
        }
        mWorkspace.setCurrentPage(0);
    }

    @Override
    public void bindAllApplications(ArrayList<AppInfo> apps) {
        mApps.clear();
        mApps.addAll(apps);
    }

    /** An icon view for the shortcut, opening it on a tap. */
    public View createShortcut(ShortcutInfo info) {
        BubbleTextView view = (BubbleTextView) LayoutInflater.from(this)
                .inflate(R.layout.app_icon, mWorkspace, false);
        view.applyFromShortcutInfo(info, false);
        if (info.container == Favorites.CONTAINER_HOTSEAT) {
            view.setTextVisibility(LauncherPrefs.getBooleanCustomDefault(this, "pref_dock_show_label",
                    getResources().getBoolean(R.bool.show_app_name)));
        }
        view.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        Intent intent = tag instanceof ItemInfo ? ((ItemInfo) tag).getIntent() : null;
        if (intent != null) {
            startActivitySafely(v, intent);
        }
    }

    public boolean startActivitySafely(View v, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    // used by widgets
    /** The compose clock widget waiting for a photo to be picked for its frame, if any. */
    public com.torrovex.launcher.widget.custom.ComposeClockWeatherWidgetView customClockWeatherWidgetView;
}
