package debug;

/**
 * How much the ad code logs: 0 is silent, higher levels log more.
 */
public final class DebugConfig {
    /**
     * Static and mutable, so it can be changed at run time.
     */
    public static int level = 0;

    private DebugConfig() {
    }
}
