/*
 * Wraps a UserHandle so instances are compared and hashed by the user they hold.
 */
package com.torrovex.launcher.compat;

import android.os.Process;
import android.os.UserHandle;

/**
 * Wraps a {@link UserHandle}.
 */
public class UserHandleCompat {
    private final UserHandle mUser;

    private UserHandleCompat(UserHandle user) {
        mUser = user;
    }

    public static UserHandleCompat myUserHandle() {
        return new UserHandleCompat(Process.myUserHandle());
    }

    public static UserHandleCompat fromUser(UserHandle user) {
        // A null user gives null, not a wrapper around null.
        return user == null ? null : new UserHandleCompat(user);
    }

    public UserHandle getUser() {
        return mUser;
    }

    @Override
    public boolean equals(Object other) {
        // Equal only to another UserHandleCompat holding an equal handle; hashCode agrees because
        // it uses the same handle.
        return other instanceof UserHandleCompat && mUser.equals(((UserHandleCompat) other).mUser);
    }

    @Override
    public int hashCode() {
        return mUser.hashCode();
    }
}
