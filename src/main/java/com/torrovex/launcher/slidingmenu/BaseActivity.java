package com.torrovex.launcher.slidingmenu;

/**
 * Shared state of the sliding sidebar: isSideBar is true while the launcher holds a sliding menu.
 */
public class BaseActivity {
    /**
     * Static, so it is shared by every instance and lives as long as the process.
     */
    public static boolean isSideBar;
}
