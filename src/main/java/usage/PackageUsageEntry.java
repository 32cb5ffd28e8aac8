/*
 * Holds one package's summed foreground time for a single run of its events.
 */
package usage;

public final class PackageUsageEntry {
    public final String packageName;
    public final long totalTime;

    public PackageUsageEntry(String packageName, long totalTime) {
        this.packageName = packageName;
        this.totalTime = totalTime;
    }
}
