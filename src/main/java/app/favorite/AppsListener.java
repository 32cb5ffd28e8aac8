package app.favorite;

/**
 * Hears that the recent-apps rows were read again from the favorite table.
 */
public interface AppsListener {
    /** The recently used apps changed. */
    void onRecentChange();

    /** The newly installed apps changed. */
    void onAppInstallChange();
}
