/*
 * Runs postponed theme-store work on a category screen; for kind 6 it closes the loading dialog
 * left up by a load that never delivered data, and any other kind does nothing.
 */
package com.weather.widget;

import android.app.Dialog;

import com.welrovan.theme.store.ThemeEachCategoryActivity;

import common.AppUtils;

/**
 * Deferred theme-store work, chosen by kind: 6 ends a category screen's loading dialog that is
 * still up when the load times out.
 */
public final class TaskRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public TaskRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 6: {
                ThemeEachCategoryActivity activity = (ThemeEachCategoryActivity) target;
                Dialog dialog = activity.progressDialog;
                // All four checks must hold: a load that already set themeData, or a screen that
                // is closing, keeps its dialog and gets no toast.
                if (dialog != null && dialog.isShowing() && activity.themeData == null
                        && !activity.isFinishing()) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Cleared even when dismiss threw, so later code treats the dialog as gone.
                    activity.progressDialog = null;
                    AppUtils.makeToast(activity, 0, "Loading timed out, please try again").show();
                }
                break;
            }
            default:
                break;
        }
    }
}
