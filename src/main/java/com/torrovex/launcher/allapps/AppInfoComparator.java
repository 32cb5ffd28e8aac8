/*
 * Sorts apps by trimmed label with a Collator for the configuration's first locale, so case and
 * accents follow that language. Ties fall back to ComponentName order when both are set, then the
 * calling process's own user comes before others.
 */
package com.torrovex.launcher.allapps;

import android.content.Context;
import android.os.Process;
import android.os.UserHandle;

import com.torrovex.launcher.AppInfo;

import java.text.Collator;
import java.util.Comparator;

/**
 * Orders drawer apps by their label in the user's language; equal labels by component, and the
 * apps of the main user before those of other profiles.
 */
public class AppInfoComparator implements Comparator<AppInfo> {
    private final Collator mCollator;
    private final UserHandle mMyUser;
    private final Comparator<AppInfo> mAppNameComparator;

    public AppInfoComparator(Context context) {
        mCollator = Collator.getInstance(context.getResources().getConfiguration().getLocales().get(0));
        mMyUser = Process.myUserHandle();
        mAppNameComparator = this;
    }

    public Comparator<AppInfo> getAppNameComparator() {
        return mAppNameComparator;
    }

    @Override
    public int compare(AppInfo a, AppInfo b) {
        // Null labels count as empty and outer spaces are dropped, so " Maps" and "Maps" tie here.
        String titleA = a.title == null ? "" : a.title.toString().trim();
        String titleB = b.title == null ? "" : b.title.toString().trim();
        int result = mCollator.compare(titleA, titleB);
        if (result != 0) {
            return result;
        }
        if (a.componentName != null && b.componentName != null) {
            result = a.componentName.compareTo(b.componentName);
            if (result != 0) {
                return result;
            }
        }
        // E.g. equal labels and components, a from another user and b from the main user: this
        // test fails, the last line returns 1, so b comes first.
        if (mMyUser.equals(a.user)) {
            return mMyUser.equals(b.user) ? 0 : -1;
        }
        return mMyUser.equals(b.user) ? 1 : 0;
    }
}
