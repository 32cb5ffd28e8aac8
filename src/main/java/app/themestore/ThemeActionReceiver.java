/*
 * Refreshes one screen when theme-related broadcasts arrive, with mode picking how target is cast
 * and handled: 0 a ThemeTabFragment, 1 a NewThemeTabActivity, any other value a
 * ThemeEachCategoryActivity. A target of the wrong type for its mode throws ClassCastException on
 * the first matching broadcast. Actions outside each branch's list are ignored.
 */
package app.themestore;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.BaseAdapter;

import com.welrovan.theme.store.NewThemeTabActivity;
import com.welrovan.theme.store.ThemeEachCategoryActivity;
import app.action.TaskRunnable;

import common.AppUtils;

import ui.ActivityReleaser;

public final class ThemeActionReceiver extends BroadcastReceiver {
    public final int mode;
    public final Object target;

    public ThemeActionReceiver(Object target, int mode) {
        super();
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Object target = this.target;
        switch (this.mode) {
            case 0: {
                String action = intent.getAction();
                // Both install and uninstall reload the latest and category views; needsRefresh is
                // true only while these updates run.
                if (TextUtils.equals(action, "com.welrovan.themeaction_uninstalled_theme") || TextUtils.equals(action, "com.welrovan.themeaction_installed_theme")) {
                    ThemeTabFragment fragment = (ThemeTabFragment) target;
                    fragment.needsRefresh = true;
                    fragment.latestView.update();
                    fragment.categoryView.update();
                    fragment.needsRefresh = false;
                }
                return;
            }
            case 1: {
                String action = intent.getAction();
                // Mode 1 reacts to the download-label action and to uninstall, both with the same
                // reload; the installed-theme action is ignored here.
                boolean isDownloadLabel = TextUtils.equals(action, ".action_theme_download_label");
                NewThemeTabActivity activity = (NewThemeTabActivity) target;
                if (isDownloadLabel) {
                    // Filter options are reloaded before the list, then the grid adapter, if it
                    // exists, is told to redraw.
                    activity.loadFilterOptions();
                    activity.loadThemeList();
                    BaseAdapter adapter = activity.gridAdapter;
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } else if (TextUtils.equals(action, "com.welrovan.themeaction_uninstalled_theme")) {
                    activity.loadFilterOptions();
                    activity.loadThemeList();
                    BaseAdapter adapter = activity.gridAdapter;
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                return;
            }
            default: {
                String packageName = intent.getDataString();
                String action = intent.getAction();
                if (TextUtils.equals(action, "com.welrovan.themeaction_uninstalled_theme") || TextUtils.equals(action, "com.welrovan.themeaction_installed_theme")) {
                    ThemeEachCategoryActivity activity = (ThemeEachCategoryActivity) target;
                    // A loading dialog is shown only on a first load: no dialog yet, no data and
                    // an empty list. Without network a toast is shown instead and no task is
                    // posted.
                    if (activity.progressDialog == null && activity.themeData == null && activity.themeList.size() == 0) {
                        if (!ActivityReleaser.isNetworkAvailable()) {
                            AppUtils.makeToast(activity, 0, "Network is not available, please check").show();
                        } else {
                            activity.progressDialog = new ProgressDialog(activity);
                            activity.progressDialog.setMessage("Loading...");
                            activity.progressDialog.show();
                            // A TaskRunnable built with code 6 is posted to run after 10000 ms,
                            // that is 10 seconds.
                            activity.handler.postDelayed(new TaskRunnable(activity, 6), 10000L);
                        }
                    }
                    // The themes reload every time, whether or not the dialog branch ran.
                    activity.loadThemes();
                    BaseAdapter adapter = activity.adapter;
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    Dialog dialog = activity.progressDialog;
                    // The dialog is dismissed only once loading has produced themeData; otherwise
                    // it stays showing.
                    if (dialog != null && dialog.isShowing() && activity.themeData != null) {
                        Dialog dialog2 = activity.progressDialog;
                        if (dialog2 != null) {
                            dialog2.dismiss();
                        }
                    }
                }
                return;
            }
        }
    }
}
