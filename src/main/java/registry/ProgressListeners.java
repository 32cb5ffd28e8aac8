package registry;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import themes.WallpaperProgressListener;

/**
 * The download progress listeners of the pictures being loaded, by picture URL; a screen adds its
 * listener while it shows the picture and removes it when it closes.
 */
public final class ProgressListeners {
    /**
     * ConcurrentHashMap allows adding and removing from any thread, but rejects null URLs and null
     * listeners.
     */
    public static final Map<String, WallpaperProgressListener> listeners = new ConcurrentHashMap<>();

    private ProgressListeners() {
    }
}
