/*
 * Gathers storage and app figures off the main thread for StorageManageActivity, then shows them.
 * doInBackground reads block counts for the data partition and counts launcher activities, storing
 * the results in fields instead of returning them. onPostExecute runs on the main thread and
 * writes the free space in GB, the app count, and the used fraction as a sweep angle to the
 * activity's views. An AsyncTask runs only once, so the activity creates a new task for each load.
 */
package com.welrovan.sidebar;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.StatFs;
import android.widget.TextView;

import com.welrovan.oreo.R;
import com.welrovan.sidebar.view.SpaceUsageDrawable;

import java.text.DecimalFormat;
import java.util.List;

public final class StorageLoadTask extends AsyncTask {

    public long usedSpace;
    public long totalBlocks;
    public long freeBytes;
    public int installedAppCount;
    public final StorageManageActivity activity;

    public StorageLoadTask(StorageManageActivity storageManagerActivity) {
        super();
        this.activity = storageManagerActivity;
    }

    @Override
    public Object doInBackground(Object[] objArr) {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getAbsolutePath());
        long availableBlocks = (long) statFs.getAvailableBlocks();
        this.totalBlocks = statFs.getBlockCountLong();
        // usedSpace and totalBlocks are block counts, not bytes; only their ratio is used later.
        this.usedSpace = this.totalBlocks - availableBlocks;
        // freeBytes is in bytes: available blocks times the block size.
        this.freeBytes = availableBlocks * statFs.getBlockSize();
        StorageManageActivity storageManagerActivity = this.activity;
        int size;
        try {
            // Count the apps that show up in the launcher
            PackageManager packageManager = storageManagerActivity.getPackageManager();
            Intent intent = new Intent("android.intent.action.MAIN", null);
            intent.addCategory("android.intent.category.LAUNCHER");
            // Flag 1 is PackageManager.MATCH_DEFAULT_ONLY. An app with several launcher activities
            // is counted once for each of them.
            List queryIntentActivities = packageManager.queryIntentActivities(intent, 1);
            if (queryIntentActivities != null) {
                size = queryIntentActivities.size();
            } else {
                size = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            size = 0;
        }
        this.installedAppCount = size;
        return null;
    }

    @Override
    public void onPostExecute(Object obj) {
        super.onPostExecute((Integer) obj);
        StorageManageActivity storageManagerActivity = this.activity;
        // Each view is checked for null, so a missing view skips only its own figure.
        if (storageManagerActivity.availableSpaceView != null) {
            DecimalFormat decimalFormat = new DecimalFormat("###0.0");
            TextView textView = storageManagerActivity.availableSpaceView;
            double d = (double) this.freeBytes;
            Double.isNaN(d);
            // Dividing the bytes by 1024 three times gives GiB with one decimal; for example,
            // 5,368,709,120 free bytes shows as 5.0.
            textView.setText(decimalFormat.format(d / 1024.0d / 1024.0d / 1024.0d));
        }
        TextView textView2 = storageManagerActivity.installedAppView;
        if (textView2 != null) {
            textView2.setText(String.format(storageManagerActivity.getResources().getString(R.string.sidebar_installed_app), this.installedAppCount));
        }
        SpaceUsageDrawable spaceUsageDrawable = this.activity.usageDrawable;
        if (spaceUsageDrawable != null && this.activity.circleView != null) {
            // The used share of the blocks times 360 gives the arc in degrees; for example, 750
            // used of 1000 blocks gives 270.
            spaceUsageDrawable.sweepAngle = (int) ((((float) this.usedSpace) / ((float) this.totalBlocks)) * 360.0f);
            spaceUsageDrawable.invalidateSelf();
        }
    }
}
