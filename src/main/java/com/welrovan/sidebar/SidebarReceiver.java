/*
 * Routes broadcasts to one of several targets chosen by kind. The targets are the sidebar
 * container, a battery clock widget, a digital clock's weather refresh, the installed-theme
 * fragment, the feedback screen, a configuration wrapper, a video wallpaper preview, a package
 * list provider, a free-style widget holder and, for any other kind, the local wallpaper view.
 * target is cast in each branch, so it must match the kind it was built with. Most branches check
 * the intent action first, but the clock, video preview and default branches act on any broadcast
 * they get. Package broadcasts become PackageCallback calls on every callback the provider
 * returns.
 */
package com.welrovan.sidebar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.UserHandle;
import android.text.TextUtils;
import android.view.View;

import app.dock.LauncherUtils;
import app.launcher.helpers.StatusBarUtils;
import app.themestore.MineThemeFragment;
import config.ConfigurationHolder;
import image.decode.ConfigurationWrapper;
import com.example.feedback_client.GetFeedBackService;
import com.example.feedback_client.MainActivity;
import com.welrovan.oreo.R;
import com.welrovan.theme.store.WallpaperLocalView;
import com.welrovan.theme.store.livewallpaper.gardelia.VideoPreviewActivity;
import com.welrovan.theme.store.livewallpaper.gardelia.GardeLiaService;
import com.weather.widget.BatteryClockWeather4x2;
import com.weather.widget.LiuDigtalClock;

import common.AppUtils;
import feedback.FeedbackItem;
import theme.util.WallpaperUtils;
import compat.AppInfoUtils;
import compat.PackageListProvider;
import freestyle.FreeStyleWidgetHolder;

import java.util.Iterator;

public final class SidebarReceiver extends BroadcastReceiver {
    /**
     * Picks the branch in onReceive; any value other than 0 to 8 takes the local wallpaper branch.
     */
    public final int kind;
    public final Object target;

    /**
     * What kind 7 tells each callback its PackageListProvider holds, for the apps of this process's
     * user.
     */
    public interface PackageCallback {
        void onPackageRemoved(String packageName, UserHandle user);

        void onPackageAdded(String packageName, UserHandle user);

        void onPackageChanged(String packageName, UserHandle user);

        /**
         * replacing comes from the REPLACING extra of the external-applications broadcasts, with
         * the defaults chosen in kind 7.
         */
        void onPackagesAvailable(String[] packageNames, UserHandle user, boolean replacing);

        void onPackagesUnavailable(String[] packageNames, UserHandle user, boolean replacing);
    }

    /**
     * Takes target first and kind second, the reverse of SidebarClickHandler's argument order.
     */
    public SidebarReceiver(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (kind) {
            case 0: {
                // The sidebar update is posted to the container view, so it runs later on the
                // view's message queue rather than inside onReceive.
                if (TextUtils.equals(intent.getAction(), "action_update_sidebar")) {
                    ((SidebarContainerView) target).post(new androidx.constraintlayout.helper.widget.SharedRunnable(new SidebarTask(target), 19));
                } else if (TextUtils.equals(intent.getAction(), Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                    final String reason = intent.getStringExtra("reason");
                    // Only the home-key reason closes the sidebar; other reasons, or none at all,
                    // are ignored.
                    if ("homekey".equals(reason)) {
                        ((SidebarContainerView) target).post(((SidebarContainerView) target)::close);
                    }
                } else if (((SidebarContainerView) target).toolsContext != null && TextUtils.equals(intent.getAction(), "action_update_tools_view_eye_protection") && ((SidebarContainerView) target).toolsContext.toolsView != null) {
                    ((SidebarContainerView) target).toolsContext.notifyDataSetChanged();
                }
                break;
            }
            case 1:
                if (TextUtils.equals(intent.getAction(), Intent.ACTION_BATTERY_CHANGED)) {
                    // Missing extras read as level 100 and status 2, which is
                    // BATTERY_STATUS_CHARGING, so such an intent shows a full, charging battery.
                    final int level = intent.getIntExtra("level", 100);
                    final int status = intent.getIntExtra("status", 2);
                    final boolean mCharging = status == BatteryManager.BATTERY_STATUS_CHARGING;
                    ((BatteryClockWeather4x2) target).updateBattery(level, mCharging);
                }
                break;
            case 2: {
                final LiuDigtalClock clock = (LiuDigtalClock) target;
                final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                final String action = intent.getAction();
                // A weather refresh is considered only on USER_PRESENT with an available active
                // network; getActiveNetworkInfo returns null when there is none.
                if (networkInfo != null && networkInfo.isAvailable()) {
                    if (Intent.ACTION_USER_PRESENT.equals(action)) {
                        final long now = LauncherUtils.getCurrentTime();
                        long timeStamp = 0;
                        try {
                            // getLong throws when the key holds another type. The key is then
                            // removed and timeStamp stays 0, so no refresh happens this time.
                            timeStamp = LiuDigtalClock.getPrefs(clock).getLong("time_stamp", 0);
                        } catch (final Exception ignored) {
                            LiuDigtalClock.getPrefs(clock).edit().remove("time_stamp").commit();
                        }

                        // A timeStamp of 0, either never stored or just cleared, skips the
                        // refresh.
                        if (timeStamp != 0) {
                            final long elapsed = now - timeStamp;
                            // Integer division keeps whole hours only: 17,999,999 ms is 4 hours
                            // and does not refresh, while 18,000,000 ms is 5 and does, so five
                            // full hours must pass.
                            final long hours = elapsed / 3600000;
                            if (hours > 4) {
                                LiuDigtalClock.automaticUpdateWeather(context, clock);
                            }
                        }
                    }
                }
                break;
            }
            case 3: {
                final String action = intent.getAction();
                if (TextUtils.equals(action, "com.welrovan.themeaction_uninstalled_theme")) {
                    ((MineThemeFragment) target).pendingRefresh = true;
                    ((MineThemeFragment) target).themeView.update();
                    ((MineThemeFragment) target).pendingRefresh = false;
                } else if (TextUtils.equals(action, "com.welrovan.themeaction_installed_theme")) {
                    ((MineThemeFragment) target).pendingRefresh = true;
                    ((MineThemeFragment) target).themeView.update();
                    ((MineThemeFragment) target).pendingRefresh = false;
                } else if (TextUtils.equals(action, "action_download_and_apply_theme")) {
                    final String packageName = intent.getStringExtra("extra_theme_package_name");
                    // A missing or empty package name is ignored; otherwise both the theme and
                    // icon pack views mark it applied before they refresh.
                    if (!TextUtils.isEmpty(packageName)) {
                        ((MineThemeFragment) target).themeView.setApply(packageName);
                        ((MineThemeFragment) target).iconPackView.setApply(packageName);
                        ((MineThemeFragment) target).themeView.update();
                        ((MineThemeFragment) target).iconPackView.update();
                    }
                }
                break;
            }
            case 4:
                if (TextUtils.equals(intent.getAction(), GetFeedBackService.UPDATE_ACTION)) {
                    final String data = intent.getStringExtra("data");
                    if (!TextUtils.isEmpty(data)) {
                        ((MainActivity) target).messages.addAll(0, AppUtils.parseFeedbackList(data));
                        if (!((MainActivity) target).messages.isEmpty()) {
                            // The newest time across all messages, old and new, is saved under
                            // "time"; starting from 0 means only positive times can replace it.
                            long latest = 0;
                            for (final Object item : ((MainActivity) target).messages) {
                                final long time = ((FeedbackItem) item).time;
                                if (latest < time) {
                                    latest = time;
                                }
                            }

                            ((MainActivity) target).prefs.putLong("time", latest).commit();
                        }

                        ((MainActivity) target).adapter.notifyDataSetChanged();
                    }
                }
                break;
            case 5:
                if (Intent.ACTION_CONFIGURATION_CHANGED.equals(intent.getAction())) {
                    ((ConfigurationHolder) ((ConfigurationWrapper) target).primary).getClass();
                }
                break;
            case 6: {
                final String serviceName = GardeLiaService.class.getName();
                // A running video wallpaper service means the wallpaper was applied, so the
                // preview switches to its applied state; otherwise the video and its name are
                // stored for the service, the wallpaper chooser opens and the screen closes.
                if (AppUtils.isServiceRunning(((VideoPreviewActivity) target), serviceName)) {
                    // applyWallpaper is skipped when no path is held, but the view still switches
                    // to its applied state.
                    if (((VideoPreviewActivity) target).wallpaperPath != null) {
                        ((VideoPreviewActivity) target).applyWallpaper(((VideoPreviewActivity) target).wallpaperPath);
                    }

                    ((VideoPreviewActivity) target).videoView.setVisibility(View.VISIBLE);
                    ((VideoPreviewActivity) target).placeholderView.setVisibility(View.INVISIBLE);
                    ((VideoPreviewActivity) target).downloadButton.setClickable(true);
                    final String label = ((VideoPreviewActivity) target).getResources().getString(R.string.set_to_wallpaper);
                    ((VideoPreviewActivity) target).downloadButton.label = label;
                    ((VideoPreviewActivity) target).downloadButton.invalidate();
                    // playRequested is set only while the video is already playing, and it is
                    // never cleared here.
                    if (((VideoPreviewActivity) target).videoView.isPlaying()) {
                        ((VideoPreviewActivity) target).playRequested = Boolean.TRUE;
                    }
                } else {
                    // Path and title are stored before helper.start runs; the activity then
                    // finishes.
                    AppUtils.setVideoPath(((VideoPreviewActivity) target).context, ((VideoPreviewActivity) target).wallpaperPath);
                    AppUtils.setVideoTitle(((VideoPreviewActivity) target).context, ((VideoPreviewActivity) target).themeName);
                    ((VideoPreviewActivity) target).helper.start(((VideoPreviewActivity) target).context);
                    ((VideoPreviewActivity) target).finish();
                }
                break;
            }
            case 7: {
                final PackageListProvider provider = (PackageListProvider) target;
                final String action = intent.getAction();
                // The user handle comes from this process, not from the intent, so every change is
                // reported as this user's.
                final UserHandle user = AppInfoUtils.getUserHandle();
                // Every registered callback is told of the change; a replacing add reaches them as a
                // change.
                if (!"android.intent.action.PACKAGE_CHANGED".equals(action) && !"android.intent.action.PACKAGE_REMOVED".equals(action) && !"android.intent.action.PACKAGE_ADDED".equals(action)) {
                    if ("android.intent.action.EXTERNAL_APPLICATIONS_AVAILABLE".equals(action)) {
                        // A missing REPLACING extra defaults to true on non-legacy devices for
                        // available packages, but to false for unavailable ones.
                        final boolean replacing = intent.getBooleanExtra("android.intent.extra.REPLACING", !StatusBarUtils.isLegacyDevice);
                        // getStringArrayExtra returns null when the list extra is missing, and
                        // that null is passed to the callbacks as is.
                        final String[] packageNames = intent.getStringArrayExtra("android.intent.extra.changed_package_list");
                        final Iterator iterator = provider.getPackages().iterator();
                        while (iterator.hasNext()) {
                            ((PackageCallback) iterator.next()).onPackagesAvailable(packageNames, user, replacing);
                        }
                    } else if ("android.intent.action.EXTERNAL_APPLICATIONS_UNAVAILABLE".equals(action)) {
                        final boolean replacing = intent.getBooleanExtra("android.intent.extra.REPLACING", false);
                        final String[] packageNames = intent.getStringArrayExtra("android.intent.extra.changed_package_list");
                        final Iterator iterator = provider.getPackages().iterator();
                        while (iterator.hasNext()) {
                            ((PackageCallback) iterator.next()).onPackagesUnavailable(packageNames, user, replacing);
                        }
                    }

                    // Returns so the single-package path below, which reads getData(), never runs
                    // for other actions; any unlisted action does nothing.
                    return;
                }

                // For package broadcasts the data is a package: URI whose scheme-specific part is
                // the name, so package:com.example.app gives com.example.app; a missing data URI
                // throws here.
                final String packageName = intent.getData().getSchemeSpecificPart();
                final boolean replacing = intent.getBooleanExtra("android.intent.extra.REPLACING", false);
                if (packageName != null && packageName.length() != 0) {
                    if ("android.intent.action.PACKAGE_CHANGED".equals(action)) {
                        final Iterator iterator = provider.getPackages().iterator();
                        while (iterator.hasNext()) {
                            ((PackageCallback) iterator.next()).onPackageChanged(packageName, user);
                        }
                    } else if ("android.intent.action.PACKAGE_REMOVED".equals(action)) {
                        // A removal that is part of an update is not reported; the matching add
                        // with REPLACING reaches the callbacks as a change instead.
                        if (!replacing) {
                            final Iterator iterator = provider.getPackages().iterator();
                            while (iterator.hasNext()) {
                                ((PackageCallback) iterator.next()).onPackageRemoved(packageName, user);
                            }
                        }
                    } else if ("android.intent.action.PACKAGE_ADDED".equals(action)) {
                        if (!replacing) {
                            final Iterator iterator = provider.getPackages().iterator();
                            while (iterator.hasNext()) {
                                ((PackageCallback) iterator.next()).onPackageAdded(packageName, user);
                            }

                        } else {
                            final Iterator iterator = provider.getPackages().iterator();
                            while (iterator.hasNext()) {
                                ((PackageCallback) iterator.next()).onPackageChanged(packageName, user);
                            }
                        }
                    }
                }

                return;
            }
            case 8:
                if (TextUtils.equals(intent.getAction(), "com.xmodel.kkwidget.ACTION_FREE_STYLE_WIDGET_CREATE")) {
                    // A missing appWidgetId falls back to defaultWidgetId and so also binds it;
                    // any other id is ignored.
                    final int widgetId = intent.getIntExtra("appWidgetId", ((FreeStyleWidgetHolder) target).defaultWidgetId);
                    if (widgetId == ((FreeStyleWidgetHolder) target).defaultWidgetId) {
                        ((FreeStyleWidgetHolder) target).bindWidget(((FreeStyleWidgetHolder) target).defaultWidgetId);
                    }
                }
                break;
            // Reloads the thumbnail paths and refreshes the adapter, then unregisters the view's
            // installReceiver and clears that field.
            default:
                ((WallpaperLocalView) target).localWallpapers = WallpaperUtils.listThumbnailPaths();
                ((WallpaperLocalView) target).adapter.notifyDataSetChanged();
                ((WallpaperLocalView) target).activity.unregisterReceiver(((WallpaperLocalView) target).installReceiver);
                ((WallpaperLocalView) target).installReceiver = null;
        }

    }
}
