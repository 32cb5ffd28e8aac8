/*
 * Wraps the system FingerprintManager, fetched only when the device declares the fingerprint
 * feature. Both checks answer false when no manager was fetched or when the call throws
 * SecurityException.
 */
package com.torrovex.launcher.locker;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;

/**
 * Asks the system whether this device has a fingerprint reader and whether a finger is enrolled.
 */
public class FingerprintCore {
    private final FingerprintManager mManager;

    public FingerprintCore(Context context) {
        // Stays null for a null context or a device without the feature, and both checks treat
        // null as "no".
        FingerprintManager manager = null;
        if (context != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_FINGERPRINT)) {
            manager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        }
        mManager = manager;
    }

    public boolean isSupport() {
        try {
            return mManager != null && mManager.isHardwareDetected();
        } catch (SecurityException e) {
            return false;
        }
    }

    public boolean isHasEnrolledFingerprints() {
        try {
            return mManager != null && mManager.hasEnrolledFingerprints();
        } catch (SecurityException e) {
            return false;
        }
    }
}
