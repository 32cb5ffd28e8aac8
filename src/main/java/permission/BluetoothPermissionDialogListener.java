package permission;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.torrovex.launcher.switchwidget.switchtemplate.BluetoothSwitch;

/**
 * Dialog buttons chosen by kind: 0 opens this app's system page to grant the Bluetooth
 * permission (quick-switch widget), 2 leaves the app lock screen without protecting (the
 * sidebar's draw-over-apps notice has its own listener, dialogs.BluetoothPermissionDialogListener).
 */
public final class BluetoothPermissionDialogListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public BluetoothPermissionDialogListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0: {
                BluetoothSwitch bluetoothSwitch = (BluetoothSwitch) target;
                // The package: URI opens this app's own details page, where the permission can be
                // granted.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:" + bluetoothSwitch.getContext().getPackageName()));
                // Needed because the switch's context may not be an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    bluetoothSwitch.getContext().startActivity(intent);
                } catch (Exception e) {
                    // If no screen handles the intent, the error is only logged.
                    e.printStackTrace();
                }
                break;
            }
            default:
                ((Activity) target).finish();
                break;
        }
    }
}
