package com.torrovex.launcher;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import java.util.HashMap;
import java.util.Map;

/**
 * The launcher's application.
 */
public class LauncherApplication extends Application {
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
}
