/*
 * Handles the positive button of a Bluetooth permission notice by kind. Only kind 0 acts: it
 * treats target as a SwitchTemplate and requests BLUETOOTH_CONNECT through that switch's context.
 */
package listener;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import com.torrovex.launcher.switchwidget.SwitchTemplate;

/**
 * Positive button of the Bluetooth permission notice. Kind 0: the quick-switch Bluetooth toggle
 * asks its activity for BLUETOOTH_CONNECT.
 */
public final class BluetoothPermissionDialogListener implements DialogInterface.OnClickListener {
    /**
     * This request code comes back with the permission result, so the receiving activity can match
     * it in onRequestPermissionsResult.
     */
    public static final int REQUEST_BLUETOOTH_CONNECT = 1001;

    private final Object target;
    private final int kind;

    public BluetoothPermissionDialogListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                dialog.dismiss();
                // BLUETOOTH_CONNECT is a runtime permission only from Android 12 (API S) on; on
                // older versions the notice just closes.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    ActivityCompat.requestPermissions(((SwitchTemplate) target).getContext(),
                            new String[]{Manifest.permission.BLUETOOTH_CONNECT}, REQUEST_BLUETOOTH_CONNECT);
                }
                break;
            default:
                break;
        }
    }
}
