/*
 * Handles dialog button presses for two cases chosen by the int given at construction. One case
 * sends the user to the system overlay-permission settings for this app and closes the dialog. The
 * other opens the permission helper screen from the usage-stats activity. The Object target is
 * cast per case, so it must match the chosen id.
 */
package dorvenia;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.example.application.usetime.AppStatsApplicationActivity;
import com.example.application.usetime.PermissionHelperActivity;
import com.welrovan.sidebar.SideBarSwitchListener;

import rounded.corners.roundcorner.MainActivity;

public final class ActionDialogListener implements DialogInterface.OnClickListener {
    public final int actionId;
    public final Object target;

    /**
     * The argument order is target first, then id, the reverse of ActionClickListener.
     */
    public ActionDialogListener(Object target, int actionId) {
        this.actionId = actionId;
        this.target = target;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        int id = this.actionId;
        Object target = this.target;
        // 0: overlay permission settings, otherwise: usage permission helper
        switch (id) {
            case 0:
                SideBarSwitchListener sideBarSwitchListener = (SideBarSwitchListener) target;
                MainActivity mainActivity = (MainActivity) sideBarSwitchListener.hostActivity;
                // The "package:" URI built from this app's package name points the settings screen
                // at this app's entry.
                mainActivity.startActivity(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + mainActivity.getPackageName())));
                dialogInterface.dismiss();
                break;
            default:
                int initialValue = AppStatsApplicationActivity.initialValue;
                AppStatsApplicationActivity appStatsApplicationActivity = (AppStatsApplicationActivity) target;
                appStatsApplicationActivity.getClass();
                // Unlike case 0, this branch does not call dismiss on the dialog.
                Intent intent = new Intent(appStatsApplicationActivity, PermissionHelperActivity.class);
                intent.setFlags(268435456);
                appStatsApplicationActivity.startActivity(intent);
                break;
        }
    }
}
