package com.torrovex.launcher;

import android.content.Intent;
import android.os.UserHandle;

import com.torrovex.launcher.compat.LauncherActivityInfoCompat;
import com.torrovex.launcher.util.Provider;

/**
 * The activity an item's intent opens, looked up only when the cache has no entry for it.
 */
public class IconCache$ActivityInfoProvider extends Provider<LauncherActivityInfoCompat> {
    private final IconCache mIconCache;
    private final Intent mIntent;
    private final UserHandle mUser;

    /**
     * Intent and user are held until get is called.
     */
    public IconCache$ActivityInfoProvider(IconCache iconCache, Intent intent, UserHandle user) {
        mIconCache = iconCache;
        mIntent = intent;
        mUser = user;
    }

    @Override
    public LauncherActivityInfoCompat get() {
        // Each call resolves again; nothing is kept between calls.
        return IconCache.getLauncherApps(mIconCache).resolveActivity(mIntent, mUser);
    }
}
