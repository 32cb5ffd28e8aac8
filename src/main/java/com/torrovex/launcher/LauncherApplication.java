package com.torrovex.launcher;

import com.example.application.usetime.UseTimeApplication;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import app.search.ui.AppComponentProvider;
import model.AppInfo2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The launcher's application.
 */
public class LauncherApplication extends UseTimeApplication implements AppComponentProvider {
    public static LauncherApplication mInstance;
    /** The root of the shared storage, where the launcher keeps its downloads. */
    public static final String ROOT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();

    /** The dock's icons by position, as last shown, for the dock background preview. */
    private final Map<Integer, Drawable> mDockIcons = new HashMap<>();
    /** Which dock positions hold a folder. */
    private final Map<Integer, Boolean> mDockFolders = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // getContext returns null until this line has run.
        mInstance = this;
        LauncherAppState.setApplicationContext(this);
    }

    public static Context getContext() {
        return mInstance;
    }

    public Map<Integer, Drawable> getDockIcons() {
        return mDockIcons;
    }

    public Map<Integer, Boolean> getDockFolders() {
        return mDockFolders;
    }

    // used by side
    /** The model's apps as the search screen and the sidebar list them: label, launch intent and icon. */
    public ArrayList<AppInfo2> getAllApps() {
        ArrayList<AppInfo2> result = new ArrayList<>();
        AllAppsList list = LauncherAppState.getInstance(this).getModel().mBgAllAppsList;
        // Holds the list's lock, as the model's own readers do, while the snapshot is made; the
        // result does not follow later changes.
        synchronized (list) {
            for (AppInfo app : list.data) {
                AppInfo2 item = new AppInfo2();
                item.title = app.title;
                item.componentName = app.componentName;
                item.intent = app.intent;
                // Apps without a bitmap get a null icon.
                item.iconDrawable = app.iconBitmap != null ? new FastBitmapDrawable(app.iconBitmap) : null;
                result.add(item);
            }
        }
        return result;
    }
}
