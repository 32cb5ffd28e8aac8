package sdk;

/** Whether the device-id SDK has been initialised; id lookups refuse to run before that. */
public final class SdkState {
    /**
     * volatile, so setting it on one thread is seen by the others without a lock.
     */
    public static volatile boolean initialized;

    private SdkState() {
    }
}
