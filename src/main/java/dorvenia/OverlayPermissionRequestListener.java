/*
 * When the dialog button is pressed, sends the user to this app's overlay-permission settings
 * page, started from the sidebar switch listener's host activity, and then closes the dialog.
 */
package dorvenia;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.welrovan.sidebar.SideBarSwitchListener;

import rounded.corners.roundcorner.MainActivity;

public final class OverlayPermissionRequestListener implements DialogInterface.OnClickListener {
    public final SideBarSwitchListener switchListener;

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The cast to MainActivity fails if hostActivity is any other type, and the URI carries
        // that activity's package name.
        SideBarSwitchListener sideBarSwitchListener = this.switchListener;
        ((MainActivity) sideBarSwitchListener.hostActivity).startActivity(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + ((MainActivity) sideBarSwitchListener.hostActivity).getPackageName())));
        dialogInterface.dismiss();
    }

    public OverlayPermissionRequestListener(SideBarSwitchListener sideBarSwitchListener) {
        this.switchListener = sideBarSwitchListener;
    }
}
