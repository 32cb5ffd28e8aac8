/*
 * Pairs an activity's component with a user, so the same app in two profiles gives two different
 * keys. The hash is computed once from both fields and equality compares both, so keys behave
 * consistently in hash maps and sets.
 */
package com.torrovex.launcher.util;

import android.content.ComponentName;
import android.os.UserHandle;

import java.util.Arrays;

/**
 * An activity of a given user: the key of the icon cache and the app lists.
 */
public class ComponentKey {
    public final ComponentName componentName;
    public final UserHandle user;
    private final int mHashCode;

    public ComponentKey(ComponentName componentName, UserHandle user) {
        this.componentName = componentName;
        this.user = user;
        // Cached because both fields are final, so the hash can never change after construction.
        mHashCode = Arrays.hashCode(new Object[] {componentName, user});
    }

    public String flattenToString() {
        return componentName.flattenToString() + "#" + user.hashCode();
    }

    @Override
    public int hashCode() {
        return mHashCode;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ComponentKey)) {
            return false;
        }
        ComponentKey other = (ComponentKey) o;
        return other.componentName.equals(componentName) && other.user.equals(user);
    }

    @Override
    public String toString() {
        return flattenToString();
    }
}
