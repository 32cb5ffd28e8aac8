/*
 * Sends the user to the system screen that grants this app draw-over-other-apps permission. It
 * then marks the shared SidebarContext as able to proceed and closes the notice.
 */
package dialogs;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import tools.SidebarContext;

/**
 * Positive button of a permission notice; kind 1 opens the draw-over-apps setting for this app.
 */
public final class BluetoothPermissionDialogListener implements DialogInterface.OnClickListener {
    public final SidebarContext tools;
    public final int kind;

    public BluetoothPermissionDialogListener(SidebarContext tools, int kind) {
        this.tools = tools;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + tools.context.getPackageName()));
        // NEW_TASK is needed because the start may come from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            tools.context.startActivity(intent);
        } catch (Exception ignored) {
        }
        // Set even when the settings screen failed to open, because that exception is swallowed
        // above.
        tools.canProceed = true;
        dialog.dismiss();
    }
}
