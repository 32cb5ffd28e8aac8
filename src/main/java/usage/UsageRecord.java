package usage;

/**
 * One app's use in a day: how many times it came to the front and for how long (ms).
 */
public final class UsageRecord {
    public int count;
    public long totalTime;
    public String packageName;

    /**
     * The arguments are in field order: count, total time in ms, then the package name.
     */
    public UsageRecord(int count, long totalTime, String packageName) {
        this.count = count;
        this.totalTime = totalTime;
        this.packageName = packageName;
    }
}
