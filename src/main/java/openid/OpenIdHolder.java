package openid;

/** The one process-wide client of the HeyTap OpenID service. */
public final class OpenIdHolder {
    /**
     * One shared client, so all callers bind, wait on the same lock and read the same service
     * field.
     */
    public static final OpenIdClient client = new OpenIdClient();

    private OpenIdHolder() {
    }
}
