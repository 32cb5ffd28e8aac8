package v0;

/** The wallpaper mix configuration (da_mix.json) once loaded; written and read under cacheLock. */
public final class RemoteConfig {
    public static final Object cacheLock = new Object();
    /**
     * Read and write this only inside synchronized (cacheLock). It stays null until something sets
     * it.
     */
    public static String mixJson;

    private RemoteConfig() {
    }
}
