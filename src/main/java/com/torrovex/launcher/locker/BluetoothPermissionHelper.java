package com.torrovex.launcher.locker;

import android.Manifest;
import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Runtime permission checks, each giving PackageManager.PERMISSION_GRANTED or
 * PERMISSION_DENIED for the permission the feature needs.
 */
public final class BluetoothPermissionHelper {

    private BluetoothPermissionHelper() {
    }

    /** Connecting to paired devices (Android 12+). */
    public static int checkBluetoothPermission(Context context) {
        // This only reports the current grant. Asking the user for it is left to the caller.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT);
    }

    /** Reading images from shared storage (Android 13+ media permission). */
    public static int checkMediaPermission(Context context) {
        // This check is separate from the storage check below, and granting one says nothing about
        // the other.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_IMAGES);
    }

    /** Reading shared storage (before Android 13). */
    public static int checkStoragePermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
    }
}
