package compat;

import java.util.ArrayList;

/**
 * Holds the callbacks told about package changes (SidebarReceiver kind 7 walks them).
 */
public class PackageListProvider {
    /**
     * A raw list handed out by reference: getPackages returns this same instance.
     */
    private final ArrayList packages = new ArrayList();

    public ArrayList getPackages() {
        return packages;
    }
}
