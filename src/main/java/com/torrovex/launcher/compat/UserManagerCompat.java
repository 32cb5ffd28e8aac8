/*
 * Passes calls to the system UserManager for the device's profiles, their serial numbers and
 * user-badged labels. Each getInstance call makes a new wrapper over the application context.
 */
package com.torrovex.launcher.compat;

import android.content.Context;
import android.os.UserHandle;
import android.os.UserManager;

import java.util.List;

/**
 * The user profiles of the device, through {@link UserManager}.
 */
public class UserManagerCompat {
    private final UserManager mUserManager;

    private UserManagerCompat(Context context) {
        mUserManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
    }

    public static UserManagerCompat getInstance(Context context) {
        return new UserManagerCompat(context.getApplicationContext());
    }

    public List<UserHandle> getUserProfiles() {
        return mUserManager.getUserProfiles();
    }

    /**
     * Serial numbers and handles convert both ways through the matching method below.
     */
    public long getSerialNumberForUser(UserHandle user) {
        return mUserManager.getSerialNumberForUser(user);
    }

    public UserHandle getUserForSerialNumber(long serialNumber) {
        return mUserManager.getUserForSerialNumber(serialNumber);
    }

    public CharSequence getBadgedLabelForUser(CharSequence label, UserHandle user) {
        // With a null user the label comes back unchanged, so callers can pass a missing user
        // straight through.
        return user == null ? label : mUserManager.getBadgedLabelForUser(label, user);
    }
}
