package app.ads;

/**
 * Told when an ad shown for it is closed.
 */
public interface ClientCallback {
    /**
     * Has no argument, so the client learns only that the ad closed.
     */
    void onAdClosed();
}
