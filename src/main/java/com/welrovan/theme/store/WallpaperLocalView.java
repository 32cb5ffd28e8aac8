/*
 * A deprecated tab page for locally stored wallpapers and installed themes. onCreate registers a
 * receiver for theme install updates, starts a BackgroundTask thread, lists thumbnail paths, and
 * sets up a grid with a WallpaperAdapter and click listeners that read this view's public fields.
 * onDestroy unregisters the receiver. onActivityResult forwards a picked image URI to
 * WallpaperSetActivity.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.GridView;

import androidx.core.content.ContextCompat;

import com.welrovan.oreo.R;
import com.welrovan.sidebar.SidebarReceiver;
import com.weather.widget.BackgroundTask;

import java.util.ArrayList;
import java.util.List;

import app.theme.list.WallpaperPickListener;
import app.theme.list.WallpaperLongClickListener;
import app.theme.list.WallpaperAdapter;

import model.ThemeInfo;

import theme.util.WallpaperUtils;

@Deprecated
public class WallpaperLocalView extends TabView {
    public static final int defaultValue = 0;
    public final Activity activity;
    public WallpaperAdapter adapter;
    public ColorDrawable placeholderDrawable;
    public GridView gridView;
    public ArrayList localWallpapers;
    public ArrayList themeList;
    /**
     * Created along with the field so onCreate can register it. It is set to null in onDestroy so
     * that a second onDestroy does not unregister it again.
     */
    public SidebarReceiver installReceiver = new SidebarReceiver(this, 9);
    public final WallpaperPickListener itemClickListener = new WallpaperPickListener(this);
    public final WallpaperLongClickListener itemLongClickListener = new WallpaperLongClickListener(this);

    public WallpaperLocalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.activity = (Activity) context;
        LayoutInflater.from(this.activity).inflate(R.layout.play_wallpaper_online_view, this, true);
    }

    public WallpaperLocalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.activity = (Activity) context;
        LayoutInflater.from(this.activity).inflate(R.layout.play_wallpaper_online_view, this, true);
    }

    /**
     * Appends one ThemeInfo for each resolved activity whose package is not yet in themeList.
     * themeList must be non-null before this is called. For example, a theme labelled Ocean gets
     * the preview path wallpaperPath + "Cache/Ocean.jpg".
     */
    public final void addInstalledThemes(PackageManager packageManager, List resolveInfoList) {
        int i = 0;
        while (i < resolveInfoList.size()) {
            ResolveInfo resolveInfo = (ResolveInfo) resolveInfoList.get(i);
            String packageName = resolveInfo.activityInfo.packageName;
            // The size is re-read on every pass, so a package added earlier in this loop counts as
            // existing and duplicates in the input are skipped.
            int length = this.themeList.size();
            // Only add themes whose package is not listed yet
            boolean exists = false;
            for (int i2 = 0; i2 < length; i2++) {
                if (TextUtils.equals(((ThemeInfo) this.themeList.get(i2)).packageName, packageName)) {
                    exists = true;
                    break;
                }
            }
            if (!exists) {
                ThemeInfo item = new ThemeInfo();
                item.name = resolveInfo.activityInfo.loadLabel(packageManager).toString();
                item.packageName = resolveInfo.activityInfo.packageName;
                item.previewPath = WallpaperUtils.wallpaperPath + "Cache/" + item.name + ".jpg";
                this.themeList.add(item);
            }
            i++;
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 with RESULT_OK (-1) and non-null data is handled.
        // WallpaperSetActivity is started from the host activity, so its result returns there.
        if (requestCode == 1 && resultCode == -1 && data != null) {
            Uri data2 = data.getData();
            String str;
            if (data2 != null) {
                Intent intent = new Intent(this.activity, WallpaperSetActivity.class);
                intent.setData(data.getData());
                this.activity.startActivityForResult(intent, 1);
                return;
            }
            // Some pickers only return the image through ClipData
            if (data.getData() == null && data.getClipData() != null) {
                // Strips the fixed prefix and the trailing braces from ClipData's string form,
                // leaving the text between them to parse as the URI.
                str = data.getClipData().toString().replace("ClipData { image/* text/uri-list \"data\" {U:", "").replace("} }", "");
                Intent intent2 = new Intent(this.activity, WallpaperSetActivity.class);
                intent2.setData(Uri.parse(str));
                this.activity.startActivityForResult(intent2, 1);
            }
        }
    }

    @Override
    public final void onCreate() {
        ContextCompat.registerReceiver(this.activity, installReceiver, new IntentFilter("action_theme_install_update"), 4);
        // BackgroundTask runs on its own thread while the grid is built below on this one.
        new Thread(new BackgroundTask(this, 8)).start();
        this.localWallpapers = WallpaperUtils.listThumbnailPaths();
        // A translucent grey placeholder. In this ARGB string the leading 55 is the alpha byte.
        this.placeholderDrawable = new ColorDrawable(Color.parseColor("#55666666"));
        this.gridView = findViewById(R.id.photo_grid);
        this.adapter = new WallpaperAdapter(this);
        this.gridView.setAdapter(this.adapter);
        this.gridView.setOnItemClickListener(this.itemClickListener);
        this.gridView.setOnItemLongClickListener(this.itemLongClickListener);
    }

    @Override
    public final void onDestroy() {
        if (this.installReceiver != null) {
            this.activity.unregisterReceiver(this.installReceiver);
            this.installReceiver = null;
        }
    }
}
