/*
 * When a dialog is dismissed, sends a broadcast asking for the desktop darker-overlay opacity to
 * change, through the context of the fragment held by the wrapped DesktopPreFragment$5.
 */
package com.torrovex.launcher.setting.fragment;

import android.content.DialogInterface;
import android.content.Intent;

public final class DarkerOverlayDismissListener implements DialogInterface.OnDismissListener {
    public final DesktopPreFragment$5 listener;

    public DarkerOverlayDismissListener(DesktopPreFragment$5 listener) {
        this.listener = listener;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        DesktopPreFragment$5 listener = this.listener;
        Intent intent = new Intent("action_change_desktop_darker_overlay_opacity");
        // setPackage limits delivery to receivers in that one package.
        intent.setPackage("com.welrovan.oreo");
        listener.fragment.getContext().sendBroadcast(intent);
    }
}
