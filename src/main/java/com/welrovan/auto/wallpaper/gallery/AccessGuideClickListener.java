package com.welrovan.auto.wallpaper.gallery;

import android.app.Activity;
import android.content.DialogInterface;

import com.torrovex.launcher.appbadge.BadgeAppListAdapter;
import com.torrovex.launcher.locker.ChooseLockPattern;

/**
 * Positive button of the access-guide dialogs; kind 2 sends the badge list to the system's
 * notification access screen, kind 3 takes the app lock screen on to choosing its pattern.
 */
public class AccessGuideClickListener implements DialogInterface.OnClickListener {
    public final Object target;
    public final int kind;

    public AccessGuideClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The pressed button is not checked, and the target's type depends on kind.
        switch (kind) {
            case 2:
                BadgeAppListAdapter.requestNotificationAccess((BadgeAppListAdapter) target);
                break;
            // Every kind except 2 takes this branch, so its target must be an Activity.
            default:
                // Same request code as the app lock screen's own pattern entry.
                ChooseLockPattern.startChooseLockActivity((Activity) target, 1103);
                break;
        }
    }
}
