package com.weather.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.torrovex.ad.billing.PrimeActivity;
import com.welrovan.theme.store.MineWallpaperView;
import com.welrovan.theme.store.WallpaperEachCategoryActivity;

import app.launcher.helpers.ConnectivityReceiver;
import app.theme.list.WallpaperAdapter2;
import common.AppUtils;
import theme.util.WallpaperUtils;

/**
 * Broadcast receiver shared by several owners, chosen by kind: 2 connectivity changes for the
 * launcher's ConnectivityReceiver; 5 a failed purchase on the prime screen; 6 the prime screen's
 * finish request; 7 a theme install update for the local wallpapers; 8 new online wallpapers for
 * a wallpaper category.
 */
public final class ThemeInstallReceiver extends BroadcastReceiver {
    /**
     * The target's type follows kind: ConnectivityReceiver, PrimeActivity, MineWallpaperView or
     * WallpaperEachCategoryActivity. A mismatch throws ClassCastException.
     */
    public final Object target;
    public final int kind;

    public ThemeInstallReceiver(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (kind) {
            case 2: {
                ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                // No manager or no active network counts as disconnected.
                NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
                ((ConnectivityReceiver) target).connected = info != null && info.isConnected();
                break;
            }
            case 5: {
                PrimeActivity activity = (PrimeActivity) target;
                activity.dismissLoadingDialog();
                AppUtils.makeToast(activity, 0, "Purchase failed, please try again").show();
                break;
            }
            case 6:
                ((PrimeActivity) target).finish();
                break;
            case 7: {
                MineWallpaperView view = (MineWallpaperView) target;
                // Paths are re-read first because the items are built from them.
                view.wallpaperPaths = WallpaperUtils.listThumbnailPaths();
                view.wallpaperItems = MineWallpaperView.buildWallpaperItems(view.wallpaperPaths);
                // Without an adapter yet, only the lists are refreshed.
                if (view.adapter != null) {
                    view.adapter.notifyDataSetChanged();
                }
                break;
            }
            case 8: {
                WallpaperEachCategoryActivity activity = (WallpaperEachCategoryActivity) target;
                activity.loadWallpapers();
                // loadWallpapers replaces the list, so the grid gets an adapter over the new one.
                if (activity.adapter != null) {
                    // The old adapter is released before the new one replaces it.
                    activity.adapter.release();
                }
                activity.adapter = new WallpaperAdapter2(activity, activity.wallpaperList);
                activity.gridView.setAdapter(activity.adapter);
                break;
            }
            default:
                break;
        }
    }
}
