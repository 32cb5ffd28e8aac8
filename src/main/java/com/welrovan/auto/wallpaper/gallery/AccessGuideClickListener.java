package com.welrovan.auto.wallpaper.gallery;

import android.content.DialogInterface;

import com.torrovex.launcher.appbadge.BadgeAppListAdapter;

/**
 * The positive button of the dialogs that ask for an access. Kind 2: the badge list asks for
 * notification access and opens the system screen for it; kind 3: the app lock keeps protecting,
 * so the dialog only closes and the user stays to set the pattern.
 */
public final class AccessGuideClickListener implements DialogInterface.OnClickListener {
    private final Object target;
    private final int kind;

    public AccessGuideClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 2:
                BadgeAppListAdapter.requestNotificationAccess((BadgeAppListAdapter) target);
                break;
            default:
                dialog.dismiss();
                break;
        }
    }
}
