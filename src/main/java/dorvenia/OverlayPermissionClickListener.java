/*
 * On a dialog button press, opens the system overlay-permission settings for this app through the
 * host activity of the stored sidebar switch listener, then dismisses the dialog.
 */
package dorvenia;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.welrovan.sidebar.SideBarSwitchListener;

import rounded.corners.roundcorner.MainActivity;

public final class OverlayPermissionClickListener implements DialogInterface.OnClickListener {
    public final SideBarSwitchListener switchListener;

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // hostActivity must be a MainActivity, and its package name fills the "package:" URI so
        // that settings opens on this app's entry.
        SideBarSwitchListener sideBarSwitchListener = this.switchListener;
        ((MainActivity) sideBarSwitchListener.hostActivity).startActivity(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + ((MainActivity) sideBarSwitchListener.hostActivity).getPackageName())));
        dialogInterface.dismiss();
    }

    public OverlayPermissionClickListener(SideBarSwitchListener sideBarSwitchListener) {
        this.switchListener = sideBarSwitchListener;
    }
}
